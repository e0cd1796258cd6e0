// Stand-in for the AndroidResources library (outside code): Android's own system drawables by name.
package uk.co.martinpearman.b4a.androidresources;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

public class AndroidResources {
    public AndroidResources() {
    }

    /** The system drawable of that name, null when there is none. */
    public static Drawable GetAndroidDrawable(String name) {
        Resources r = Resources.getSystem();
        int id = r.getIdentifier(name, "drawable", "android");
        return id == 0 ? null : r.getDrawable(id, null);
    }
}
