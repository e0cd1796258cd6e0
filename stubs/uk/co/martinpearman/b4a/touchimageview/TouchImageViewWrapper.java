// Stand-in for the TouchImageView library (outside code): an image view whose image is placed by a
// matrix that maps a source rectangle of the bitmap onto a rectangle of the view.
package uk.co.martinpearman.b4a.touchimageview;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.widget.ImageView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.ViewWrapper;

public class TouchImageViewWrapper extends ViewWrapper<ImageView> {
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, new ImageView(ba.context));
    }

    /** The stand-in has no pinch or drag gestures, so there is nothing to switch. */
    public void setTouchEnabled(boolean enabled) {
    }

    public void SetBitmap(BA ba, Bitmap bitmap) {
        getObject().setImageBitmap(bitmap);
    }

    /** scaleToFit names a Matrix.ScaleToFit: FILL, START, CENTER or END. */
    public void ScaleSrcRectToDestRect(Rect src, Rect dst, String scaleToFit) {
        Matrix m = new Matrix();
        m.setRectToRect(new RectF(src), new RectF(dst), Matrix.ScaleToFit.valueOf(scaleToFit));
        getObject().setScaleType(ImageView.ScaleType.MATRIX);
        getObject().setImageMatrix(m);
    }
}
