// Stand-in for B4A's CustomListView class (outside code): panels stacked in a scroll view, each
// followed by a divider.
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.B4XViewWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;

import java.util.ArrayList;

public class customlistview {
    public B4XViewWrapper _sv;
    private B4XViewWrapper base;
    private PanelWrapper content;
    private final ArrayList<_clvitem> items = new ArrayList<>();

    public static class _clvitem {
        public B4XViewWrapper Panel;
        public int Offset;
        public Object Value;
    }

    /** The base panel gets its size from its parent (AddView) or SetLayoutAnimated; the scroll view fills it. */
    public String _initialize(BA ba, Object callback, String eventName) {
        PanelWrapper b = new PanelWrapper();
        b.Initialize(ba, "");
        ScrollView sv = new ScrollView(ba.context);
        content = new PanelWrapper();
        content.Initialize(ba, "");
        sv.addView(content.getObject(), new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
        b.AddView(sv, 0, 0, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        base = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), b.getObject());
        _sv = AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), sv);
        return "";
    }

    public B4XViewWrapper _asview() {
        return base;
    }

    public int _getsize() {
        return items.size();
    }

    public _clvitem _getrawlistitem(int index) {
        return items.get(index);
    }

    public int _getdividersize() {
        return Common.DipToCurrent(2);
    }

    /** The panel keeps its height, takes the list's width and goes below the last divider. */
    public String _add(B4XViewWrapper panel, Object value) {
        _clvitem item = new _clvitem();
        item.Panel = panel;
        item.Value = value;
        item.Offset = _sv.getScrollViewContentHeight();
        int height = panel.getHeight();
        content.AddView((View) panel.getObject(), 0, item.Offset, base.getWidth(), height);
        _sv.setScrollViewContentHeight(item.Offset + height + _getdividersize());
        items.add(item);
        return "";
    }
}
