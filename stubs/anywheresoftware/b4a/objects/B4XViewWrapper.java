// Stand-in for B4A's XUI library (outside code): one wrapper for any view, whose members act on the
// kind of view it wraps, with the XUI helper and the bitmap wrapper.
package anywheresoftware.b4a.objects;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;

public class B4XViewWrapper extends AbsObjectWrapper<Object> {
    private ViewWrapper<View> view() {
        return AbsObjectWrapper.ConvertToWrapper(new PanelWrapper.ConcreteViewWrapper(), getObject());
    }

    public int getWidth() {
        return view().getWidth();
    }

    public int getHeight() {
        return view().getHeight();
    }

    public void setColor(int color) {
        view().setColor(color);
    }

    /** Places the view at once; the stand-in does not animate. */
    public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
        ((View) getObject()).setLayoutParams(new BALayout.LayoutParams(left, top, width, height));
    }

    public void SetBitmap(Bitmap bitmap) {
        ((ImageView) getObject()).setImageBitmap(bitmap);
    }

    public void setText(CharSequence text) {
        ((TextView) getObject()).setText(text);
    }

    /** The height of the scroll view's single child panel. */
    public int getScrollViewContentHeight() {
        return ((ScrollView) getObject()).getChildAt(0).getLayoutParams().height;
    }

    /** A ScrollView measures its child with no height limit, so the height is also the panel's minimum. */
    public void setScrollViewContentHeight(int height) {
        View content = ((ScrollView) getObject()).getChildAt(0);
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        lp.height = height;
        content.setMinimumHeight(height);
        content.setLayoutParams(lp);
    }

    public static class XUI {
        public B4XViewWrapper CreatePanel(BA ba, String eventName) {
            PanelWrapper p = new PanelWrapper();
            p.Initialize(ba, eventName);
            return AbsObjectWrapper.ConvertToWrapper(new B4XViewWrapper(), p.getObject());
        }

        public boolean getIsB4J() {
            return false;
        }
    }

    public static class B4XBitmapWrapper extends AbsObjectWrapper<Bitmap> {
    }
}
