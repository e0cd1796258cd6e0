// Stand-in for B4A's runtime (outside code): a list.
package anywheresoftware.b4a.objects.collections;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.util.ArrayList;
import java.util.Comparator;

public class List extends AbsObjectWrapper<java.util.List<Object>> implements BA.IterableList {
    public void Initialize() {
        setObject(new ArrayList<>());
    }

    /** Takes the items of another list. */
    public void Initialize2(List other) {
        // This stub copies the items into a new list, unlike B4A, where both wrappers share the
        // one list that was passed in.
        setObject(new ArrayList<>(other.getObject()));
    }

    public void Add(Object item) {
        getObject().add(item);
    }

    @Override
    public Object Get(int index) {
        return getObject().get(index);
    }

    @Override
    public int getSize() {
        return getObject().size();
    }

    public int IndexOf(Object item) {
        return getObject().indexOf(item);
    }

    /** Sorts strings by text and numbers by value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void Sort(boolean ascending) {
        Comparator c = (a, b) -> a instanceof Number && b instanceof Number
                ? Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue())
                : String.valueOf(a).compareTo(String.valueOf(b));
        getObject().sort(ascending ? c : c.reversed());
    }

    /** Sorts B4A types by one of their fields. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void SortType(String field, boolean ascending) {
        Comparator c = Comparator.comparing(o -> {
            try {
                return (Comparable) o.getClass().getField(field).get(o);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
        getObject().sort(ascending ? c : c.reversed());
    }
}
