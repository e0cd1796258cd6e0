// Stand-in for B4A's runtime (outside code): keeps the dialogs that are showing, so that a pausing
// activity can close them.
package anywheresoftware.b4a;

import android.app.Dialog;

import java.util.ArrayList;

public class Msgbox {
    public static boolean isDismissing;
    static final ArrayList<Dialog> shown = new ArrayList<>();

    public static void track(Dialog dialog) {
        shown.add(dialog);
        dialog.setOnDismissListener(d -> shown.remove(d));
    }

    public static void dismiss(boolean onlyMsgboxes) {
        isDismissing = true;
        for (Dialog d : new ArrayList<>(shown)) {
            d.dismiss();
        }
        isDismissing = false;
    }
}
