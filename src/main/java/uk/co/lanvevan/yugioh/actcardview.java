/*
 * Shows one card on a full-screen panel, titled with the card's name and filled by a clscardimage
 * loading that card's image. onCreate builds the process-wide BA once, then polls until the layout
 * has a width, and afterFirstLayout creates the activity BA and raises globals and then
 * activity_create. _activity_create reads the row that the static _cursor is on, so the opener
 * must position it before starting this screen.
 */
package uk.co.lanvevan.yugioh;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.sql.SQL;

import java.lang.ref.WeakReference;

/**
 * Shows the large image of the card at the position of the list's cursor.
 */
public class actcardview extends Activity {
    public static actcardview mostCurrent;
    public static BA processBA;
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    /** Set by the list that opened this screen, positioned on the card to show. */
    public static SQL.CursorWrapper _cursor = null;
    public static String _viewsource = "";
    public PanelWrapper _pnlimage = null;
    public clscardimage _cardimage = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is static, so only the first instance in the process builds it and loads its
        // subs; later instances reuse it.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "uk.co.lanvevan.yugioh",
                    "uk.co.lanvevan.yugioh.actcardview")).loadHtSubs(getClass());
        }
        // Stays paused until afterFirstLayout has created the views and clears the flag.
        processBA.setActivityPaused(true);
        setContentView(layout = new BALayout(this));
        // Creates the views once the content view has its size, which PerXToCurrent and PerYToCurrent read
        Runnable create = new Runnable() {
            @Override
            public void run() {
                if (layout.getWidth() == 0) {
                    // Checks again every 5 ms until the layout has been measured.
                    BA.handler.postDelayed(this, 5L);
                    return;
                }
                afterFirstLayout();
            }
        };
        // When startFromActivity returns true, create is posted here; otherwise it is left to the
        // starter helper, which was also given create.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, create, false)) {
            BA.handler.post(create);
        }
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.yugioh", "uk.co.lanvevan.yugioh.actcardview");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        // A static flag in main makes only the first screen of the process run every module's
        // process globals.
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        // isFirst is static and cleared right after, so it is true only for the first creation in
        // this process.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        processBA.setActivityPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, fully created instance pauses the process BA; an older instance
        // pausing after a newer one was created leaves both alone.
        if (activityBA != null && this == mostCurrent) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
    }

    public static Class<?> getObject() {
        return actcardview.class;
    }

    public static String _process_globals() throws Exception {
        _cursor = new SQL.CursorWrapper();
        _viewsource = "";
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._pnlimage = new PanelWrapper();
        mostCurrent._cardimage = new clscardimage();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        BA ba = mostCurrent.activityBA;
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence(_cursor.GetString("cardName")));
        mostCurrent._pnlimage.Initialize(ba, "");
        // 100 percent of width and height, so the panel and the image cover the whole screen.
        mostCurrent._activity.AddView(mostCurrent._pnlimage.getObject(), 0, 0, Common.PerXToCurrent(100f, ba), Common.PerYToCurrent(100f, ba));
        mostCurrent._cardimage._initialize(ba, mostCurrent._pnlimage, 0, 0, Common.PerXToCurrent(100f, ba), Common.PerYToCurrent(100f, ba));
        // The file name is the row's cardImageName plus .jpg, so a value abc loads abc.jpg.
        mostCurrent._cardimage._loadimage(_cursor.GetString("cardImageName") + ".jpg");
        return "";
    }
}
