// Stand-in for B4A's runtime (outside code): the keywords that B4A code calls, with waiting subs,
// calls between modules, dialogs, toasts and starting activities done through Android's classes.
package anywheresoftware.b4a.keywords;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Toast;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.streams.File;

import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public class Common {
    public static final boolean True = true;
    public static final boolean False = false;
    public static final Object Null = null;
    public static final String CRLF = "\n";
    public static final File File = null;
    public static final Colors Colors = null;
    public static final Bit Bit = null;
    public static final Regex Regex = null;
    public static final Gravity Gravity = null;
    public static final TypefaceWrapper Typeface = null;
    public static float Density = 1f;
    private static ProgressDialog progressDialog;

    public static boolean Not(boolean value) {
        return !value;
    }

    public static int DipToCurrent(int dip) {
        return (int) (dip * Density);
    }

    public static int PerXToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layoutSize(ba, true));
    }

    public static int PerYToCurrent(float percent, BA ba) {
        return (int) (percent / 100 * layoutSize(ba, false));
    }

    private static int layoutSize(BA ba, boolean width) {
        BA a = ba.activityBA();
        if (a != null && a.vg != null && a.vg.getWidth() > 0) {
            return width ? a.vg.getWidth() : a.vg.getHeight();
        }
        android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        return width ? dm.widthPixels : dm.heightPixels;
    }

    public static LayoutValues GetDeviceLayoutValues(BA ba) {
        LayoutValues lv = new LayoutValues();
        android.util.DisplayMetrics dm = BA.applicationContext.getResources().getDisplayMetrics();
        lv.Width = dm.widthPixels;
        lv.Height = dm.heightPixels;
        lv.Scale = dm.density;
        return lv;
    }

    public static class LayoutValues {
        public int Width;
        public int Height;
        public float Scale;
    }

    public static Object Sender(BA ba) {
        return BA.senderHolder.get();
    }

    public static void LogImpl(String id, String message, int color) {
        BA.Log(message);
    }

    public static String BytesToString(byte[] data, int start, int length, String charset)
            throws UnsupportedEncodingException {
        return new String(data, start, length, charset);
    }

    public static Map createMap(Object[] keysAndValues) {
        Map m = new Map();
        m.Initialize();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.Put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    public static List ArrayToList(Object[] values) {
        List l = new List();
        // The values are copied into an ArrayList, so Add and RemoveAt work on this list. B4A's
        // ArrayToList wraps the array itself in a fixed-size list, where adding or removing throws
        // UnsupportedOperationException.
        l.setObject(new java.util.ArrayList<>(Arrays.asList(values)));
        return l;
    }

    public static CanvasWrapper.BitmapWrapper LoadBitmap(String dir, String fileName) throws java.io.IOException {
        CanvasWrapper.BitmapWrapper b = new CanvasWrapper.BitmapWrapper();
        b.Initialize(dir, fileName);
        return b;
    }

    /** The wrapper that a caller waits on, with "complete", for a resumable sub to return. */
    public static class ResumableSubWrapper extends AbsObjectWrapper<BA.ResumableSub> {
    }

    /** Suspends rsub until the event is raised (by the given sender, when one is given). */
    public static void WaitFor(String event, BA ba, BA.ResumableSub rsub, Object sender) {
        if (sender instanceof AbsObjectWrapper) {
            sender = ((AbsObjectWrapper<?>) sender).getObject();
        }
        final Object from = sender;
        BA.addWaiter(event.toLowerCase(BA.cul), ba, rsub, from);
    }

    /** Ends rsub; a sub waiting for it gets "complete" with the value, after the current event. */
    public static void ReturnFromResumableSub(BA.ResumableSub rsub, Object value) {
        rsub.completed = true;
        rsub.returnValue = value;
        BA.handler.post(() -> BA.raiseComplete(rsub, value));
    }

    public static void Sleep(BA ba, BA.ResumableSub rsub, int milliseconds) {
        BA.handler.postDelayed(() -> BA.resume(rsub, ba, null), milliseconds);
    }

    private static BA componentBA(Object component) {
        if (component instanceof B4AClass) {
            return ((B4AClass) component).getBA();
        }
        return BA.moduleBA((Class<?>) component);
    }

    public static boolean IsPaused(BA ba, Object component) {
        BA target = componentBA(component);
        return target == null || target.isActivityPaused();
    }

    /** Calls the sub of a module or class now, unless that activity is paused. */
    public static Object CallSubNew2(BA ba, Object component, String sub, Object argument) {
        BA target = componentBA(component);
        return target == null ? "" : target.raiseEvent(ba.eventsTarget, sub, argument);
    }

    /**
     * Calls the sub after the current event; a paused activity gets it when it resumes. The calling
     * class instance is the Sender.
     */
    public static void CallSubDelayed(BA ba, Object component, String sub) {
        CallSubDelayed2(ba, component, sub, (Object[]) null);
    }

    public static void CallSubDelayed2(BA ba, Object component, String sub, Object... arguments) {
        BA.handler.post(() -> {
            BA target = componentBA(component);
            Runnable call = () -> componentBA(component).raiseEvent2(ba.eventsTarget, true, sub, false, arguments);
            // A paused activity here only gets the call queued until it resumes, and a component
            // whose context is null gets nothing. B4A's runtime brings a paused activity to the
            // front, or starts a service that isn't running, before making the call.
            if (target != null && target.isActivityPaused()) {
                target.sharedProcessBA.afterResume.add(call);
            } else if (target != null) {
                call.run();
            }
        });
    }

    /** Starts an activity module (by class or module name), or an intent. */
    public static void StartActivity(BA ba, Object activity) throws ClassNotFoundException {
        Intent intent;
        if (activity instanceof IntentWrapper) {
            intent = ((IntentWrapper) activity).getObject();
        } else if (activity instanceof Intent) {
            intent = (Intent) activity;
        } else {
            Class<?> cls = activity instanceof Class ? (Class<?>) activity
                    : Class.forName(BA.applicationContext.getPackageName() + "."
                            + String.valueOf(activity).toLowerCase(BA.cul));
            intent = new Intent(BA.applicationContext, cls);
        }
        Activity current = ba.currentActivity();
        if (current != null) {
            current.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            BA.applicationContext.startActivity(intent);
        }
    }

    public static void ExitApplication() {
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public static void ToastMessageShow(CharSequence message, boolean longDuration) {
        Toast.makeText(BA.applicationContext, message, longDuration ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void ProgressDialogShow(BA ba, CharSequence text) {
        ProgressDialogHide();
        progressDialog = new ProgressDialog(ba.currentActivity());
        progressDialog.setMessage(text);
        // Back can't close this dialog, unlike B4A's ProgressDialogShow, whose dialog is
        // cancelable with Back.
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void ProgressDialogHide() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /** Shows a dialog whose answer is raised as event with a DialogResponse code, sent by the returned object. */
    public static Object showDialog(BA ba, AlertDialog.Builder builder, String event, boolean cancelable) {
        Object sender = new Object();
        builder.setCancelable(cancelable);
        builder.setOnCancelListener(d -> ba.raiseEvent(sender, event, DialogResponse.CANCEL));
        AlertDialog dialog = builder.create();
        Msgbox.track(dialog);
        dialog.show();
        return sender;
    }

    static android.content.DialogInterface.OnClickListener answer(BA ba, Object[] sender, String event) {
        return (d, which) -> ba.raiseEvent(sender[0], event, which);
    }

    public static Object Msgbox2Async(CharSequence message, CharSequence title, String positive, String cancel,
            String negative, CanvasWrapper.BitmapWrapper icon, BA ba, boolean cancelable) {
        Object[] sender = new Object[1];
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title).setMessage(message);
        if (positive.length() > 0) {
            b.setPositiveButton(positive, answer(ba, sender, "msgbox_result"));
        }
        if (cancel.length() > 0) {
            b.setNeutralButton(cancel, answer(ba, sender, "msgbox_result"));
        }
        if (negative.length() > 0) {
            b.setNegativeButton(negative, answer(ba, sender, "msgbox_result"));
        }
        if (icon != null && icon.IsInitialized()) {
            b.setIcon(new android.graphics.drawable.BitmapDrawable(ba.context.getResources(), icon.getObject()));
        }
        return sender[0] = showDialog(ba, b, "msgbox_result", cancelable);
    }

    public static Object MsgboxAsync(CharSequence message, CharSequence title, BA ba) {
        return Msgbox2Async(message, title, "OK", "", "", null, ba, true);
    }

    /** A list of items to choose one from; raises inputlist_result with its index or CANCEL. */
    public static Object InputListAsync(List items, CharSequence title, int checkedItem, BA ba, boolean cancelable) {
        Object[] sender = new Object[1];
        CharSequence[] texts = new CharSequence[items.getSize()];
        for (int i = 0; i < texts.length; i++) {
            texts[i] = BA.ObjectToCharSequence(items.Get(i));
        }
        AlertDialog.Builder b = new AlertDialog.Builder(ba.currentActivity()).setTitle(title)
                .setSingleChoiceItems(texts, checkedItem, (d, which) -> {
                    d.dismiss();
                    ba.raiseEvent(sender[0], "inputlist_result", which);
                });
        return sender[0] = showDialog(ba, b, "inputlist_result", cancelable);
    }
}
