// Stand-in for B4A's runtime (outside code): runs the starter service before any activity, and the
// work that activities queue until it has been created.
package anywheresoftware.b4a.objects;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;

import anywheresoftware.b4a.BA;

import java.util.ArrayList;

public class ServiceHelper {
    private final Service service;

    public ServiceHelper(Service service) {
        this.service = service;
    }

    public static void init() {
    }

    public void StopAutomaticForeground() {
        service.stopForeground(true);
    }

    public static class StarterHelper {
        static final ArrayList<Runnable> waitForLayouts = new ArrayList<>();

        private static Class<?> starter() throws ClassNotFoundException {
            return Class.forName(BA.applicationContext.getPackageName() + ".starter");
        }

        /** True when the starter service has been created; else it is started and runs the work after. */
        public static boolean startFromActivity(Activity activity, BA processBA, Runnable work, boolean always) {
            try {
                if (BA.moduleBA(starter()) != null) {
                    return true;
                }
                waitForLayouts.add(work);
                activity.startService(new Intent(activity, starter()));
                return false;
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
        }

        public static void runWaitForLayouts() {
            ArrayList<Runnable> work = new ArrayList<>(waitForLayouts);
            waitForLayouts.clear();
            for (Runnable r : work) {
                BA.handler.post(r);
            }
        }

        public static void addWaitForLayout(Runnable work) {
            waitForLayouts.add(work);
        }

        public static void removeWaitForLayout() {
        }

        /** The service is created by now, so the start runs at once. */
        public static boolean onStartCommand(BA processBA, Runnable start) {
            start.run();
            return true;
        }

        public static IntentWrapper handleStartIntent(Intent intent, ServiceHelper helper, BA processBA) {
            IntentWrapper w = new IntentWrapper();
            w.setObject(intent);
            return w;
        }

        public static void startServiceFromReceiver(Context context, Intent intent, boolean foreground,
                Class<?> baClass) {
            // The foreground flag is ignored here; B4A uses startForegroundService for it on
            // Android 8 and up.
            context.startService(intent);
        }
    }
}
