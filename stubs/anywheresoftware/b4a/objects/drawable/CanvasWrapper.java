// Stand-in for B4A's runtime (outside code): a canvas, bitmaps (from files, assets or empty) and
// rectangles.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.TypedValue;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.io.IOException;
import java.io.InputStream;

public class CanvasWrapper {
    private Canvas canvas;

    public void Initialize2(Bitmap bitmap) {
        canvas = new Canvas(bitmap);
    }

    /** The width of the text drawn at the given size in scaled points. */
    public float MeasureStringWidth(String text, Typeface typeface, float textSize) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                BA.applicationContext.getResources().getDisplayMetrics()));
        return paint.measureText(text);
    }

    public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
        public void Initialize(String dir, String fileName) throws IOException {
            InitializeSample(dir, fileName, 0, 0);
        }

        public void InitializeMutable(int width, int height) {
            setObject(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
        }

        /** Decodes the file, scaled down by powers of two while it stays at least the given size. */
        public void InitializeSample(String dir, String fileName, int maxWidth, int maxHeight) throws IOException {
            BitmapFactory.Options o = new BitmapFactory.Options();
            if (maxWidth > 0 && maxHeight > 0) {
                o.inJustDecodeBounds = true;
                decode(dir, fileName, o);
                o.inJustDecodeBounds = false;
                while (o.outWidth / (o.inSampleSize * 2) >= maxWidth && o.outHeight / (o.inSampleSize * 2) >= maxHeight) {
                    o.inSampleSize = Math.max(1, o.inSampleSize) * 2;
                }
            }
            Bitmap b = decode(dir, fileName, o);
            if (b == null) {
                throw new IOException("Error loading bitmap: " + fileName);
            }
            setObject(b);
        }

        private static Bitmap decode(String dir, String fileName, BitmapFactory.Options o) throws IOException {
            try (InputStream in = File.OpenInput(dir, fileName).getObject()) {
                return BitmapFactory.decodeStream(in, null, o);
            }
        }

        public int getWidth() {
            return getObject().getWidth();
        }

        public int getHeight() {
            return getObject().getHeight();
        }
    }

    public static class RectWrapper extends AbsObjectWrapper<Rect> {
        public void Initialize(int left, int top, int right, int bottom) {
            setObject(new Rect(left, top, right, bottom));
        }
    }
}
