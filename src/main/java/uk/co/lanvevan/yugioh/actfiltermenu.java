/*
 * Lets the user limit the current tab's list to one card type, or clear that list's filter, and
 * stores the result through statemanager before closing. Start-up matches the other screens: a
 * process-wide BA made once, a poll until the layout has a width, then globals and activity_create
 * raised in that order. Apply and Clear both go through _savefilter, which chooses the key from
 * starter._currenttab, saves state and finishes. main's activity_resume then rebuilds all three
 * lists.
 */
package uk.co.lanvevan.yugioh;

import android.app.Activity;
import android.os.Bundle;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.collections.List;

import java.lang.ref.WeakReference;

/**
 * The filter screen of the current tab's list: a card type to show only, or no filter.
 */
public class actfiltermenu extends Activity {
    public static actfiltermenu mostCurrent;
    public static BA processBA;
    static boolean isFirst = true;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    public PanelWrapper _pnlfilter = null;
    public clsinputlistbutton _cardtype = null;
    public ButtonWrapper _btnapply = null;
    public ButtonWrapper _btnclear = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        // processBA is static, so only the first instance in the process builds it; later ones
        // reuse it.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "uk.co.lanvevan.yugioh",
                    "uk.co.lanvevan.yugioh.actfiltermenu")).loadHtSubs(getClass());
        }
        processBA.setActivityPaused(true);
        setContentView(layout = new BALayout(this));
        // Creates the views once the content view has its size, which PerXToCurrent and PerYToCurrent read
        Runnable create = new Runnable() {
            @Override
            public void run() {
                // Polls every 5 ms until the layout has been measured, since PerXToCurrent needs
                // the real width.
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
        activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.yugioh", "uk.co.lanvevan.yugioh.actfiltermenu");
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
        // Only the current, created instance pauses the process BA and clears mostCurrent.
        if (activityBA != null && this == mostCurrent) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
    }

    public static Class<?> getObject() {
        return actfiltermenu.class;
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._pnlfilter = new PanelWrapper();
        mostCurrent._cardtype = new clsinputlistbutton();
        mostCurrent._btnapply = new ButtonWrapper();
        mostCurrent._btnclear = new ButtonWrapper();
        return "";
    }

    public static String _activity_create(boolean _firsttime) throws Exception {
        BA ba = mostCurrent.activityBA;
        // Full width less 10 dip on each side; for example, on a 360 dip wide screen each control
        // is 340 dip wide at x 10.
        int _w = Common.PerXToCurrent(100f, ba) - Common.DipToCurrent(20);
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Filter"));
        mostCurrent._pnlfilter.Initialize(ba, "");
        mostCurrent._activity.AddView(mostCurrent._pnlfilter.getObject(), 0, 0, Common.PerXToCurrent(100f, ba), Common.PerYToCurrent(100f, ba));
        // The five card types offered by the list button, which sits 10 dip in and is 50 dip high.
        List _types = Common.ArrayToList(new Object[]{"MONSTER", "SPELL", "TRAP", "TOKEN", "SKILL"});
        mostCurrent._cardtype._initialize(ba, mostCurrent._pnlfilter, Common.DipToCurrent(10), Common.DipToCurrent(10), _w, Common.DipToCurrent(50), _types, "MONSTER", "Card Type");
        // The event name btnApply routes clicks to _btnapply_click, as btnClear does to
        // _btnclear_click.
        mostCurrent._btnapply.Initialize(ba, "btnApply");
        mostCurrent._btnapply.setText(BA.ObjectToCharSequence("Apply Filter"));
        // The buttons stack under the list button at 70 and 130 dip: each is 50 dip high, with a
        // 10 dip gap.
        mostCurrent._pnlfilter.AddView(mostCurrent._btnapply.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(70), _w, Common.DipToCurrent(50));
        mostCurrent._btnclear.Initialize(ba, "btnClear");
        mostCurrent._btnclear.setText(BA.ObjectToCharSequence("Clear Filter"));
        mostCurrent._pnlfilter.AddView(mostCurrent._btnclear.getObject(), Common.DipToCurrent(10), Common.DipToCurrent(130), _w, Common.DipToCurrent(50));
        return "";
    }

    /**
     * The card list's filter replaces its ordering, so it carries one; the list and deck filters
     * follow their "WHERE cardName IN (…)" and so start with AND.
     */
    public static String _btnapply_click() throws Exception {
        // The chosen type is escaped and quoted. With TRAP on the card tab the stored filter is "
        // WHERE cardType = 'TRAP' ORDER BY cardName COLLATE NOCASE"; on the fav or deck tab it is
        // the same text after " AND " instead.
        String _condition = "cardType = '" + common.escapeSql(mostCurrent.activityBA, mostCurrent._cardtype._selecteditem) + "' ORDER BY cardName COLLATE NOCASE";
        _savefilter((starter._currenttab.equals("fav") || starter._currenttab.equals("deck") ? " AND " : " WHERE ") + _condition);
        return "";
    }

    public static String _btnclear_click() throws Exception {
        // Stores an empty filter, so the tab's list has no type condition.
        _savefilter("");
        return "";
    }

    private static void _savefilter(String _filter) throws Exception {
        // Any tab other than fav or deck, including an unset one, writes to cardFilter; the three
        // keys are cardFilter, favFilter and deckFilter.
        String _tab = starter._currenttab.equals("fav") || starter._currenttab.equals("deck") ? starter._currenttab : "card";
        statemanager._setstring(mostCurrent.activityBA, _tab + "Filter", _filter);
        // Persisted before Finish, so the filter is on disk before the main screen rebuilds its
        // lists.
        statemanager._savestate(mostCurrent.activityBA);
        mostCurrent._activity.Finish();
    }
}
