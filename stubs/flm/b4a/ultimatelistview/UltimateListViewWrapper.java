// Stand-in for the UltimateListView library (outside code): a list whose rows are panels built by a
// creator sub once per new panel and filled by a filler sub every time a row is shown.
package flm.b4a.ultimatelistview;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ViewWrapper;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class UltimateListViewWrapper extends ViewWrapper<ListView> {
    private BA ba;
    private String event;
    private final LinkedHashMap<String, Layout> layouts = new LinkedHashMap<>();
    private final ArrayList<Item> items = new ArrayList<>();
    private final Adapter adapter = new Adapter();
    private int lastFirst = -1, lastVisible = -1, lastTotal = -1;

    private static class Layout {
        String creator, filler;
        int height, type;
    }

    private static class Item {
        long id;
        String layout;
    }

    public void Initialize(BA ba, byte unusedCacheSize, int unusedMemoryCache, String unusedDiskCache,
            String eventName) {
        this.ba = ba;
        event = eventName.toLowerCase(BA.cul);
        ListView lv = new ListView(ba.context);
        innerInitialize(ba, "", lv); // an AdapterView refuses a click listener: rows raise the events
        lv.setOnItemClickListener((p, v, position, id) ->
                ba.raiseEvent(this, event + "_itemclick", items.get(position).id, position, panel(v)));
        lv.setOnItemLongClickListener((p, v, position, id) -> {
            ba.raiseEvent(this, event + "_itemlongclick", items.get(position).id, position, panel(v));
            return true;
        });
        lv.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                boolean layoutChanged = visible != lastVisible || total != lastTotal;
                boolean scrollChanged = first != lastFirst;
                lastFirst = first;
                lastVisible = visible;
                lastTotal = total;
                ba.raiseEvent(UltimateListViewWrapper.this, event + "_scrolled", first, visible, total,
                        layoutChanged, scrollChanged);
            }
        });
    }

    private static PanelWrapper panel(View v) {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper(), v);
    }

    /** Each layout is a view type of its own, so the adapter is set again to count it. */
    public void AddLayout(String name, String creatorSub, String fillerSub, int height, boolean unusedDivider) {
        Layout l = new Layout();
        l.creator = creatorSub;
        l.filler = fillerSub;
        l.height = height;
        l.type = layouts.size();
        layouts.put(name, l);
        getObject().setAdapter(adapter);
    }

    public void BulkAddItems(int count, String layoutName, int firstId) {
        for (int i = 0; i < count; i++) {
            Item item = new Item();
            item.id = firstId + i;
            item.layout = layoutName;
            items.add(item);
        }
        adapter.notifyDataSetChanged();
    }

    public void FastScroller(boolean enabled) {
        getObject().setFastScrollEnabled(enabled);
    }

    public void FadingEdges(boolean enabled) {
        getObject().setVerticalFadingEdgeEnabled(enabled);
    }

    public void setDividerHeight(int height) {
        getObject().setDividerHeight(height);
    }

    /** Keeps the divider height already set (ListView would take the drawable's own height). */
    public void setDividerDrawable(Drawable divider) {
        int height = getObject().getDividerHeight();
        getObject().setDivider(divider);
        getObject().setDividerHeight(height);
    }

    // The stand-in loads rows synchronously and has no memory or disk cache: these do nothing.
    public void StopAsyncLoading() {
    }

    public void CloseCache(boolean unusedClearDisk) {
    }

    public void ReopenDiskCache(BA ba) {
    }

    public void ClearContent(BA ba) {
        items.clear();
        adapter.notifyDataSetChanged();
    }

    public void JumpTo(int position, boolean smooth) {
        if (smooth) {
            getObject().smoothScrollToPosition(position);
        } else {
            getObject().setSelection(position);
        }
    }

    public void RefreshContent() {
        adapter.notifyDataSetChanged();
    }

    public int GetFirstVisiblePosition() {
        return getObject().getFirstVisiblePosition();
    }

    public long GetItemID(int position) {
        return items.get(position).id;
    }

    public String GetItemLayoutName(int position) {
        return items.get(position).layout;
    }

    private class Adapter extends BaseAdapter {
        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return items.get(position).id;
        }

        @Override
        public int getViewTypeCount() {
            return Math.max(1, layouts.size());
        }

        @Override
        public int getItemViewType(int position) {
            return layouts.get(items.get(position).layout).type;
        }

        /** A new panel gets the list's width and the layout's height before its creator sub runs. */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Item item = items.get(position);
            Layout l = layouts.get(item.layout);
            PanelWrapper p;
            if (convertView == null) {
                p = new PanelWrapper();
                p.Initialize(ba, "");
                p.getObject().setLayoutParams(new AbsListView.LayoutParams(getWidth(), l.height));
                ba.raiseEvent2(null, true, l.creator, false, item.layout, p);
            } else {
                p = panel(convertView);
            }
            ba.raiseEvent2(null, true, l.filler, false, item.id, item.layout, p, position);
            return p.getObject();
        }
    }
}
