// Stand-in for B4A's runtime (outside code): the base of the view wrappers. A view initialised with
// an event name raises name_click and name_longclick on its module or class, with the view as Sender.
package anywheresoftware.b4a.objects;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
    public static int lastId;

    /** Gives the new view its click events when the module or class has their subs. */
    protected void innerInitialize(BA ba, String eventName, T view) {
        setObject(view);
        view.setId(++lastId);
        String event = eventName.toLowerCase(BA.cul);
        if (event.length() == 0) {
            return;
        }
        if (ba.subExists(event + "_click")) {
            view.setOnClickListener(v -> ba.raiseEvent(v, event + "_click"));
        }
        if (ba.subExists(event + "_longclick")) {
            view.setOnLongClickListener(v -> {
                ba.raiseEvent(v, event + "_longclick");
                return true;
            });
        }
    }

    public boolean getVisible() {
        return getObject().getVisibility() == View.VISIBLE;
    }

    public void setVisible(boolean visible) {
        getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    public void setEnabled(boolean enabled) {
        getObject().setEnabled(enabled);
    }

    public void setColor(int color) {
        getObject().setBackgroundColor(color);
    }

    public void setBackground(Drawable drawable) {
        getObject().setBackground(drawable);
    }

    public Object getTag() {
        return getObject().getTag();
    }

    public void setTag(Object tag) {
        getObject().setTag(tag);
    }

    public void BringToFront() {
        getObject().bringToFront();
    }

    public void SendToBack() {
        ViewGroup parent = (ViewGroup) getObject().getParent();
        if (parent != null) {
            parent.removeView(getObject());
            parent.addView(getObject(), 0);
        }
    }

    private BALayout.LayoutParams place() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp instanceof BALayout.LayoutParams ? (BALayout.LayoutParams) lp : null;
    }

    private void update(ViewGroup.LayoutParams lp) {
        getObject().setLayoutParams(lp);
    }

    public int getLeft() {
        return place() != null ? place().left : getObject().getLeft();
    }

    public void setLeft(int left) {
        BALayout.LayoutParams lp = place();
        lp.left = left;
        update(lp);
    }

    /** The width the view was given, before or after layout. */
    public int getWidth() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.width >= 0 ? lp.width : getObject().getWidth();
    }

    public void setWidth(int width) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.width = width;
        update(lp);
    }

    public int getHeight() {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        return lp != null && lp.height >= 0 ? lp.height : getObject().getHeight();
    }

    public void setHeight(int height) {
        ViewGroup.LayoutParams lp = getObject().getLayoutParams();
        lp.height = height;
        update(lp);
    }
}
