/*
 * Edits the saved card-name search. The text box starts with the stored CurrentSearch value, and
 * the button stores the trimmed text, saves state and closes the screen. Start-up matches the
 * other screens: the process-wide BA is made once, the views wait until the layout has a width,
 * and then globals and activity_create are raised in that order. The static event subs reach this
 * instance's views through mostCurrent.
 */
package uk.co.lanvevan.yugioh;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.EditTextWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;

import java.lang.ref.WeakReference;

/**
 * The search screen: the text typed is kept as CurrentSearch, which the card list's query reads.
 */
public class actsearch extends Activity {
    public static actsearch mostCurrent;
    public static BA processBA;
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    public EditTextWrapper _txtsearch = null;
    public ButtonWrapper _btnsearch = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is static, so only the first instance in the process builds it and loads its
        // subs.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "uk.co.lanvevan.yugioh",
                    "uk.co.lanvevan.yugioh.actsearch")).loadHtSubs(getClass());
        }
        processBA.setActivityPaused(true);
        setContentView(layout = new BALayout(this));
        // Creates the views once the content view has its size, which PerXToCurrent and PerYToCurrent read
        Runnable create = new Runnable() {
            @Override
            public void run() {
                // Polls every 5 ms until the layout is measured, because the views are sized from
                // the screen width.
                if (layout.getWidth() == 0) {
                    BA.handler.postDelayed(this, 5L);
                    return;
                }
                afterFirstLayout();
            }
        };
        // When startFromActivity returns true the runnable is posted here; otherwise it is left to
        // the starter helper, which was also given it.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, create, false)) {
            BA.handler.post(create);
        }
    }

    private void afterFirstLayout() {
        activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.yugioh", "uk.co.lanvevan.yugioh.actsearch");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        _activity = new ActivityWrapper(activityBA, "activity");
        main.initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        // isFirst is static, so only the first creation in the process sees true.
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        processBA.setActivityPaused(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Only the current, created instance pauses the process BA; a stale instance pausing later
        // changes nothing.
        if (activityBA != null && this == mostCurrent) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
    }

    public static Class<?> getObject() {
        return actsearch.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._txtsearch = new EditTextWrapper();
        mostCurrent._btnsearch = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        BA ba = mostCurrent.activityBA;
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Search Card Names"));
        mostCurrent._txtsearch.Initialize(ba, "");
        // Starts with the last saved search, or empty when none was stored, so a new search edits
        // the old one.
        mostCurrent._txtsearch.setText(BA.ObjectToCharSequence(statemanager._getstring(ba, "CurrentSearch", "")));
        // Full width less 10 dip on each side; the 50 dip box starts at 10 dip and the button at
        // 70 dip, leaving a 10 dip gap.
        mostCurrent._activity.AddView(mostCurrent._txtsearch.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(10),
                Common.PerXToCurrent(100f, ba) - Common.DipToCurrent(20), Common.DipToCurrent(50));
        // The event name btnSearch routes clicks to _btnsearch_click.
        mostCurrent._btnsearch.Initialize(ba, "btnSearch");
        mostCurrent._btnsearch.setText(BA.ObjectToCharSequence("Search"));
        mostCurrent._activity.AddView(mostCurrent._btnsearch.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(70),
                Common.PerXToCurrent(100f, ba) - Common.DipToCurrent(20), Common.DipToCurrent(50));
        return "";
    }

    /** An empty text clears the search, so the card list shows all cards again. */
    public static String _btnsearch_click() throws Exception {
        // Because of trim(), text of only spaces is stored as empty and also clears the search.
        statemanager._setstring(mostCurrent.activityBA, "CurrentSearch", mostCurrent._txtsearch.getText().trim());
        // Persisted before Finish; main's activity_resume rebuilds its lists when it comes back to
        // the front.
        statemanager._savestate(mostCurrent.activityBA);
        mostCurrent._activity.Finish();
        return "";
    }
}
