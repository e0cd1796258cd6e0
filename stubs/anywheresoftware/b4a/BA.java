// Stand-in for B4A's runtime core (outside code that no registry serves): module and class
// contexts, the event table of each module, events, waiting resumable subs and activity results.
package anywheresoftware.b4a;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class BA {
    public static Context applicationContext;
    public static Handler handler = new Handler(Looper.getMainLooper());
    public static final Locale cul = Locale.US;
    public static final ThreadLocal<Object> senderHolder = new ThreadLocal<>();
    /** Resumable subs suspended in Common.WaitFor, across all modules. */
    static final ArrayList<Waiter> waiters = new ArrayList<>();

    public final BA processBA;
    public final SharedProcessBA sharedProcessBA;
    public HashMap<String, Method> htSubs;
    public final Context context;
    public final Activity activity;
    public final BALayout vg;
    public final Object eventsTarget;
    public final String className;
    public Service service;
    private boolean paused;

    public static class SharedProcessBA {
        public WeakReference<BA> activityBA;
        final HashMap<Integer, IOnActivityResult> results = new HashMap<>();
        public final ArrayList<Runnable> afterResume = new ArrayList<>();
        int nextRequest = 1;
    }

    /** A module: processBA null gives the process context, else the activity context of that module. */
    public BA(Context context, BALayout vg, BA processBA, String packageName, String className) {
        applicationContext = context.getApplicationContext();
        anywheresoftware.b4a.keywords.Common.Density = context.getResources().getDisplayMetrics().density;
        this.context = context;
        this.vg = vg;
        this.activity = context instanceof Activity ? (Activity) context : null;
        this.processBA = processBA;
        this.sharedProcessBA = processBA == null ? new SharedProcessBA() : processBA.sharedProcessBA;
        this.htSubs = processBA == null ? null : processBA.htSubs;
        this.eventsTarget = null;
        this.className = className;
    }

    /** A class instance: its events go to the instance's own subs. */
    public BA(BA parent, Object eventsTarget, HashMap<String, Method> htSubs, String className) {
        this.processBA = parent.processBA != null ? parent.processBA : parent;
        this.sharedProcessBA = parent.sharedProcessBA;
        this.context = parent.context;
        this.activity = parent.activity;
        this.vg = parent.vg;
        this.eventsTarget = eventsTarget;
        this.htSubs = htSubs;
        this.className = className;
    }

    public interface SubDelegator {
        Object SubNotFound = new Object();

        Object callSub(String sub, Object sender, Object[] args) throws Exception;
    }

    public interface IterableList {
        int getSize();

        Object Get(int index);
    }

    /** The state machine of a sub that can wait: resume runs it on from its state. */
    public abstract static class ResumableSub {
        public int state;
        public int catchState;
        public boolean completed;
        public Object returnValue;

        public abstract void resume(BA ba, Object[] result) throws Exception;
    }

    static class Waiter {
        final String event;
        final BA ba;
        final ResumableSub rsub;
        final Object sender;

        Waiter(String event, BA ba, ResumableSub rsub, Object sender) {
            this.event = event;
            this.ba = ba;
            this.rsub = rsub;
            this.sender = sender;
        }
    }

    /** Maps each sub "_name" of the module or class to the event name "name". */
    public void loadHtSubs(Class<?> cls) {
        htSubs = new HashMap<>();
        for (Method m : cls.getDeclaredMethods()) {
            if (m.getName().startsWith("_")) {
                htSubs.put(m.getName().substring(1).toLowerCase(cul), m);
            }
        }
    }

    /** The context whose subs and waiters an event reaches: an activity context answers for its module. */
    BA eventBA() {
        return eventsTarget == null && processBA != null ? processBA : this;
    }

    /** The activity context that shows this module's or class's views and dialogs. */
    public BA activityBA() {
        if (activity != null) {
            return this;
        }
        WeakReference<BA> ref = sharedProcessBA.activityBA;
        return ref == null ? null : ref.get();
    }

    public Activity currentActivity() {
        BA a = activityBA();
        return a == null ? null : a.activity;
    }

    public boolean subExists(String sub) {
        return eventBA().htSubs != null && eventBA().htSubs.containsKey(sub.toLowerCase(cul));
    }

    public Object raiseEvent(Object sender, String event, Object... params) {
        return raiseEvent2(sender, false, event, false, params);
    }

    public Object raiseEventFromUI(Object sender, String event, Object... params) {
        handler.post(() -> raiseEvent2(sender, true, event, false, params));
        return null;
    }

    public Object raiseEventFromDifferentThread(Object sender, Object container, int taskId, String event,
            boolean throwErrorIfMissing, Object[] params) {
        handler.post(() -> raiseEvent2(sender, true, event, throwErrorIfMissing, params));
        return null;
    }

    /** Resumes a sub waiting for this event, else calls the sub of that name; a paused activity gets no event. */
    public Object raiseEvent2(Object sender, boolean allowDuringPause, String event, boolean throwErrorIfMissing,
            Object... params) {
        event = event.toLowerCase(cul);
        BA target = eventBA();
        if (resumeWaiter(target, event, sender, params)) {
            return null;
        }
        if (!allowDuringPause && target.eventsTarget == null && target.isActivityPaused()) {
            return null;
        }
        Object previous = senderHolder.get();
        senderHolder.set(sender);
        try {
            if (target.eventsTarget instanceof SubDelegator) {
                Object r = ((SubDelegator) target.eventsTarget).callSub(event, sender, params);
                if (r != SubDelegator.SubNotFound) {
                    return r;
                }
                senderHolder.set(sender);
            }
            Method m = target.htSubs == null ? null : target.htSubs.get(event);
            if (m == null) {
                if (throwErrorIfMissing) {
                    throw new RuntimeException("Sub " + event + " was not found.");
                }
                return null;
            }
            return m.invoke(target.eventsTarget, params == null ? new Object[0] : params);
        } catch (InvocationTargetException e) {
            throw rethrow(e.getCause());
        } catch (Exception e) {
            throw rethrow(e);
        } finally {
            senderHolder.set(previous);
        }
    }

    static RuntimeException rethrow(Throwable e) {
        return e instanceof RuntimeException ? (RuntimeException) e : new RuntimeException(e);
    }

    static boolean resumeWaiter(BA target, String event, Object sender, Object[] params) {
        for (int i = 0; i < waiters.size(); i++) {
            Waiter w = waiters.get(i);
            if (w.event.equals(event) && (w.sender != null ? w.sender == sender : w.ba.eventBA() == target)) {
                waiters.remove(i);
                resume(w.rsub, w.ba, params);
                return true;
            }
        }
        return false;
    }

    public static void addWaiter(String event, BA ba, ResumableSub rsub, Object sender) {
        waiters.add(new Waiter(event, ba, rsub, sender));
    }

    /** Resumes the sub that waits for rsub to complete. */
    public static void raiseComplete(ResumableSub rsub, Object value) {
        for (int i = 0; i < waiters.size(); i++) {
            Waiter w = waiters.get(i);
            if (w.event.equals("complete") && w.sender == rsub) {
                waiters.remove(i);
                resume(w.rsub, w.ba, new Object[]{value});
                return;
            }
        }
    }

    public static void resume(ResumableSub rsub, BA ba, Object[] result) {
        try {
            rsub.resume(ba, result);
        } catch (Exception e) {
            throw rethrow(e);
        }
    }

    public boolean runHook(String hook, Object target, Object[] args) {
        return false;
    }

    /** Resuming runs the subs that CallSubDelayed kept for this module while it was paused. */
    public void setActivityPaused(boolean value) {
        BA target = eventBA();
        target.paused = value;
        if (!value) {
            ArrayList<Runnable> queued = new ArrayList<>(target.sharedProcessBA.afterResume);
            target.sharedProcessBA.afterResume.clear();
            for (Runnable r : queued) {
                handler.post(r);
            }
        }
    }

    public boolean isActivityPaused() {
        return eventBA().paused;
    }

    /**
     * This only logs the exception at warning level and keeps nothing. B4A's runtime stores it so
     * that LastException can return it inside a Catch block.
     */
    public void setLastException(Exception e) {
        Log.w("B4A", e);
    }

    /** Starts the intent from the current activity; the result goes to the given listener. */
    public void startActivityForResult(IOnActivityResult listener, Intent intent) {
        int code = sharedProcessBA.nextRequest++;
        sharedProcessBA.results.put(code, listener);
        currentActivity().startActivityForResult(intent, code);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        IOnActivityResult listener = sharedProcessBA.results.remove(requestCode);
        if (listener != null) {
            listener.ResultArrived(resultCode, intent);
        }
    }

    /** The process context of a module class, read from its static processBA field. */
    public static BA moduleBA(Class<?> module) {
        try {
            Field f = module.getField("processBA");
            return (BA) f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    public static boolean isShellModeRuntimeCheck(BA ba) {
        return false;
    }

    public static void LogInfo(String message) {
        Log.i("B4A", message);
    }

    public static void Log(String message) {
        Log.i("B4A", message);
    }

    public static int switchObjectToInt(Object test, Object... values) {
        for (int i = 0; i < values.length; i++) {
            if (test instanceof Number && values[i] instanceof Number
                    ? ((Number) test).doubleValue() == ((Number) values[i]).doubleValue()
                    : String.valueOf(test).equals(String.valueOf(values[i]))) {
                return i;
            }
        }
        return -1;
    }

    public static CharSequence ObjectToCharSequence(Object o) {
        return o instanceof CharSequence ? (CharSequence) o : String.valueOf(o);
    }

    public static String ObjectToString(Object o) {
        return String.valueOf(o);
    }

    public static String NumberToString(int value) {
        return String.valueOf(value);
    }

    public static String NumberToString(double value) {
        return String.valueOf(value);
    }

    public static double ObjectToNumber(Object o) {
        return o instanceof Number ? ((Number) o).doubleValue() : Double.parseDouble(String.valueOf(o));
    }

    public static long ObjectToLongNumber(Object o) {
        return o instanceof Number ? ((Number) o).longValue() : (long) Double.parseDouble(String.valueOf(o));
    }

    public static boolean ObjectToBoolean(Object o) {
        return o instanceof Boolean ? (Boolean) o : Boolean.parseBoolean(String.valueOf(o));
    }

    /** "[Field=value, …]" from the public fields of a B4A type. */
    public static String TypeToString(Object o, boolean isClass) {
        StringBuilder sb = new StringBuilder("[");
        for (Field f : o.getClass().getFields()) {
            try {
                sb.append(sb.length() > 1 ? ", " : "").append(f.getName()).append("=").append(f.get(o));
            } catch (IllegalAccessException e) {
                throw new RuntimeException(e);
            }
        }
        return sb.append("]").toString();
    }
}
