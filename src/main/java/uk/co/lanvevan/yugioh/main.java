/*
 * Hosts the three tabbed card lists (cards, lists, decks) and the options menu, and is the entry
 * point that runs every module's process globals. onCreate hands off to WaitForLayout until the
 * layout has a size. afterFirstLayout then raises globals, activity_create and activity_resume in
 * that order, and onResume raises activity_resume again on later returns. Menu items open the
 * search and backup screens, pass the filter item to the visible list, or run resumable subs that
 * ask for list and deck names through dialogs. The current tab and names are shared through
 * starter, and common.saveCurrentState persists them after each change.
 */
package uk.co.lanvevan.yugioh;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * The main screen: the Cards, Lists and Decks tabs, each with its card list, and the menu.
 */
public class main extends Activity implements B4AActivity {
    public static main mostCurrent;
    public static BA processBA;
    static boolean afterFirstLayout;
    static boolean isFirst = true;
    private static boolean processGlobalsRun;
    BALayout layout;
    BA activityBA;
    ActivityWrapper _activity;
    ArrayList<B4AMenuItem> menuItems;
    public tabbutton _cardtab = null;
    public tabbutton _favtab = null;
    public tabbutton _decktab = null;
    public PanelWrapper _cardpanel = null;
    public PanelWrapper _favpanel = null;
    public PanelWrapper _deckpanel = null;
    public ygulv _cardlist = null;
    public ygulv _favlist = null;
    public ygulv _decklist = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mostCurrent = this;
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "uk.co.lanvevan.yugioh",
                    "uk.co.lanvevan.yugioh.main")).loadHtSubs(getClass());
            // The device scale is set once per process, together with processBA, from the display
            // density.
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        }
        processBA.setActivityPaused(true);
        setContentView(this.layout = new BALayout(this));
        // The flag is static and shared, so it is reset for each new instance; otherwise that
        // instance's WaitForLayout would return at once.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            // The first check comes after 5 ms; WaitForLayout posts itself again until the layout
            // has a width.
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have been created while this one waited; only mostCurrent builds
        // its views.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, processBA, "uk.co.lanvevan.yugioh", "uk.co.lanvevan.yugioh.main");
        processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        initializeProcessGlobals();
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
        BA.LogInfo("** Activity (main) Create " + (isFirst ? "(first time)" : "") + " **");
        processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // If mostCurrent changed while activity_create ran, this instance stays paused and
        // activity_resume is not raised.
        if (this != mostCurrent) {
            return;
        }
        processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (main) Resume **");
        processBA.raiseEvent(null, "activity_resume");
        // Rebuilds the options menu now that activity_create has added its items.
        invalidateOptionsMenu();
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // Until activity_create has added items there is no menu to show.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            // The event name is lowercased and _click is appended, so mnuFilter raises
            // mnufilter_click, which _mnufilter_click handles.
            final String eventName = item.eventName.toLowerCase(BA.cul) + "_click";
            menu.add(item.title).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem menuItem) {
                    // The item's title is passed as the sender of the event.
                    processBA.raiseEventFromUI(menuItem.getTitle(), eventName);
                    return true;
                }
            });
        }
        return true;
    }

    public static Class<?> getObject() {
        return main.class;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Nothing is raised if activity_create never ran here or a newer instance is current.
        if (_activity == null || this != mostCurrent) {
            return;
        }
        Msgbox.dismiss(true);
        BA.LogInfo("** Activity (main) Pause, UserClosed = " + isFinishing() + " **");
        // isFinishing() is passed as UserClosed: true when the screen is closing, false when it
        // only goes to the background.
        processBA.raiseEvent2(_activity, true, "activity_pause", false, isFinishing());
        processBA.setActivityPaused(true);
        mostCurrent = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        mostCurrent = this;
        // On the first resume activityBA is still null and afterFirstLayout raises activity_resume
        // itself, so the event is not raised twice.
        if (activityBA != null) {
            BA.handler.post(new Runnable() {
                @Override
                public void run() {
                    // Runs after onResume returns, and is skipped if another instance became
                    // current in the meantime.
                    if (mostCurrent == main.this) {
                        processBA.setActivityPaused(false);
                        BA.LogInfo("** Activity (main) Resume **");
                        processBA.raiseEvent(_activity, "activity_resume");
                    }
                }
            });
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops once the first layout has been handled, or when no instance is current, as
            // after onPause.
            if (afterFirstLayout || mostCurrent == null) {
                return;
            }
            if (mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // Pins the layout params to the measured size, so later layout passes keep these
            // dimensions.
            mostCurrent.layout.getLayoutParams().height = mostCurrent.layout.getHeight();
            mostCurrent.layout.getLayoutParams().width = mostCurrent.layout.getWidth();
            // Set before the call, so any second posted WaitForLayout ends at the check above.
            afterFirstLayout = true;
            mostCurrent.afterFirstLayout();
        }
    }

    /** Runs the _process_globals of every module, once per process. */
    public static void initializeProcessGlobals() {
        // The static flag lets only the first caller in the process run the modules; later calls,
        // including those from each secondary screen's afterFirstLayout, return at once.
        if (processGlobalsRun) {
            return;
        }
        // Set before the calls, so a module that calls back here does not run them again.
        processGlobalsRun = true;
        try {
            main._process_globals();
            starter._process_globals();
            statemanager._process_globals();
            dbutils._process_globals();
            common._process_globals();
            actbackup._process_globals();
            actcardview._process_globals();
            actfiltermenu._process_globals();
            actsearch._process_globals();
            httputils2service._process_globals();
            xuiviewsutils._process_globals();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /** The app hides some of its strings; their text is not part of this build, so none is decoded. */
    public static String decodeString(byte[] data, int key) {
        return "";
    }

    public static String _process_globals() throws Exception {
        return "";
    }

    public static String _globals() throws Exception {
        mostCurrent._cardtab = new tabbutton();
        mostCurrent._favtab = new tabbutton();
        mostCurrent._decktab = new tabbutton();
        mostCurrent._cardpanel = new PanelWrapper();
        mostCurrent._favpanel = new PanelWrapper();
        mostCurrent._deckpanel = new PanelWrapper();
        mostCurrent._cardlist = new ygulv();
        mostCurrent._favlist = new ygulv();
        mostCurrent._decklist = new ygulv();
        return "";
    }

    /** The tabs across the top, each over its own panel with the list of its type, and the menu. */
    public static String _activity_create(boolean _firsttime) throws Exception {
        BA ba = mostCurrent.activityBA;
        // For example, at 1080 px wide each tab is 360 px wide, at x 0, 360 and 720; the panels
        // start below the 60 dip tabs and fill the rest of the height.
        int _w = Common.PerXToCurrent(100f, ba);
        int _h = Common.PerYToCurrent(100f, ba);
        int _tabheight = Common.DipToCurrent(60);
        tabbutton[] _tabs = {mostCurrent._cardtab, mostCurrent._favtab, mostCurrent._decktab};
        PanelWrapper[] _panels = {mostCurrent._cardpanel, mostCurrent._favpanel, mostCurrent._deckpanel};
        ygulv[] _lists = {mostCurrent._cardlist, mostCurrent._favlist, mostCurrent._decklist};
        String[] _titles = {"Cards", "Lists", "Decks"};
        String[] _types = {"card", "fav", "deck"};
        // The parallel arrays share one index: 0 is cards, 1 is lists (fav) and 2 is decks.
        for (int _i = 0; _i < 3; _i++) {
            _tabs[_i]._initialize(ba, mostCurrent._activity, _i * _w / 3, 0, _w / 3, _tabheight);
            _tabs[_i]._settitle(_titles[_i]);
            _panels[_i].Initialize(ba, "");
            mostCurrent._activity.AddView(_panels[_i].getObject(), 0, _tabheight, _w, _h - _tabheight);
            _lists[_i]._initialize(ba, _panels[_i], 0, 0, _w, _h - _tabheight, _types[_i]);
        }
        mostCurrent._activity.AddMenuItem("Filter", "mnuFilter");
        mostCurrent._activity.AddMenuItem("Search", "mnuSearch");
        mostCurrent._activity.AddMenuItem("Backup", "mnuBackup");
        mostCurrent._activity.AddMenuItem("New List", "mnuNewList");
        mostCurrent._activity.AddMenuItem("Load List", "mnuLoadList");
        mostCurrent._activity.AddMenuItem("Share List", "mnuShareList");
        mostCurrent._activity.AddMenuItem("New Deck", "mnuNewDeck");
        mostCurrent._activity.AddMenuItem("Load Deck", "mnuLoadDeck");
        mostCurrent._activity.AddMenuItem("Share Deck", "mnuShareDeck");
        mostCurrent._activity.AddMenuItem("Collection Mode", "mnuCollectionMode");
        // Restores the saved tab: indexOf gives -1 for an unknown or unset name, and Math.max
        // turns that into the Cards tab.
        _tabselected(_tabs[Math.max(0, java.util.Arrays.asList(_types).indexOf(starter._currenttab))]);
        return "";
    }

    /** Filters, searches and user data may have changed while another screen was in front. */
    public static String _activity_resume() throws Exception {
        // Passes false here, whereas _setcurrent passes true when another list or deck is loaded.
        _updatecards(false);
        _updatefav(false);
        _updatedeck(false);
        return "";
    }

    public static String _activity_pause(boolean _userclosed) throws Exception {
        return "";
    }

    public static String _consentstateavailable() throws Exception {
        // No ads are shown in this build, so there is nothing to set up once consent is known.
        return "";
    }

    /** Highlights the tab, shows its list and keeps it as the current tab. */
    public static String _tabselected(tabbutton _tab) throws Exception {
        tabbutton[] _tabs = {mostCurrent._cardtab, mostCurrent._favtab, mostCurrent._decktab};
        PanelWrapper[] _panels = {mostCurrent._cardpanel, mostCurrent._favpanel, mostCurrent._deckpanel};
        String[] _types = {"card", "fav", "deck"};
        for (int _i = 0; _i < 3; _i++) {
            // The matching tab is highlighted and its type becomes starter._currenttab; the other
            // tabs are reset. If no tab matches, every panel is hidden and the current tab is
            // kept.
            if (_tabs[_i] == _tab) {
                _tabs[_i]._highlight();
                starter._currenttab = _types[_i];
            } else {
                _tabs[_i]._resetstate();
            }
            _panels[_i].setVisible(_tabs[_i] == _tab);
        }
        // Persists the current tab, so the next start opens on it.
        common.saveCurrentState(mostCurrent.activityBA);
        return "";
    }

    public static String _updatecards(boolean _startatzero) throws Exception {
        // Whatever _buildlist returns for the query is shown as the tab's badge.
        mostCurrent._cardtab._setbadgetext(mostCurrent._cardlist._buildlist(common.buildCardsQuery(mostCurrent.activityBA, true).ToString(), _startatzero));
        return "";
    }

    public static String _updatefav(boolean _startatzero) throws Exception {
        mostCurrent._favtab._setbadgetext(mostCurrent._favlist._buildlist(common.buildFavQuery(mostCurrent.activityBA, true).ToString(), _startatzero));
        return "";
    }

    public static String _updatedeck(boolean _startatzero) throws Exception {
        mostCurrent._decktab._setbadgetext(mostCurrent._decklist._buildlist(common.buildDeckQuery(mostCurrent.activityBA, true).ToString(), _startatzero));
        return "";
    }

    public static String _mnufilter_click() throws Exception {
        // Goes to the visible tab's list; any tab value other than fav or deck falls back to the
        // card list.
        ygulv _list = starter._currenttab.equals("fav") ? mostCurrent._favlist
                : starter._currenttab.equals("deck") ? mostCurrent._decklist : mostCurrent._cardlist;
        _list._mnufilter_click();
        return "";
    }

    public static String _mnusearch_click() throws Exception {
        Common.StartActivity(processBA, actsearch.getObject());
        return "";
    }

    public static String _mnubackup_click() throws Exception {
        Common.StartActivity(processBA, actbackup.getObject());
        return "";
    }

    public static String _mnucollectionmode_click() throws Exception {
        // Flips the stored flag and saves it as a string; only the card list is rebuilt.
        boolean _on = Common.Not(common._iscollectionmode(mostCurrent.activityBA));
        statemanager._setstring(mostCurrent.activityBA, "CollectionMode", BA.ObjectToString(_on));
        statemanager._savestate(mostCurrent.activityBA);
        Common.ToastMessageShow(BA.ObjectToCharSequence("Collection Mode " + (_on ? "On" : "Off")), false);
        _updatecards(false);
        return "";
    }

    public static void _mnunewlist_click() throws Exception {
        // A resumable sub starts at state 0 through a direct resume call; the dialog's result
        // calls it again at state 1.
        new ResumableSub_NewName("fav").resume(processBA, null);
    }

    public static void _mnunewdeck_click() throws Exception {
        new ResumableSub_NewName("deck").resume(processBA, null);
    }

    public static void _mnuloadlist_click() throws Exception {
        new ResumableSub_LoadName("fav").resume(processBA, null);
    }

    public static void _mnuloaddeck_click() throws Exception {
        new ResumableSub_LoadName("deck").resume(processBA, null);
    }

    public static void _mnusharelist_click() throws Exception {
        // A list is exported by its list view and a deck by common; both give a resumable sub
        // whose completion carries the text.
        new ResumableSub_Share(mostCurrent._favlist._getlistastext(true)).resume(processBA, null);
    }

    public static void _mnusharedeck_click() throws Exception {
        new ResumableSub_Share(common.getListOfCurrentDeck(mostCurrent.activityBA, true)).resume(processBA, null);
    }

    /** Makes the named list ("fav") or deck ("deck") the current one and shows its cards. */
    public static String _setcurrent(String _kind, String _name) throws Exception {
        // Any kind other than fav is treated as a deck.
        if (_kind.equals("fav")) {
            starter._currentfavname = _name;
            _updatefav(true);
        } else {
            starter._currentdeckname = _name;
            _updatedeck(true);
        }
        common.saveCurrentState(mostCurrent.activityBA);
        return "";
    }

    /** Asks for the name of a new list or deck, stores it and makes it the current one. */
    public static class ResumableSub_NewName extends BA.ResumableSub {
        String _kind;
        InputDialog _dlg = null;
        Object _sf = null;
        String _name = "";

        public ResumableSub_NewName(String _kind) {
            this._kind = _kind;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            String _what = _kind.equals("fav") ? "List" : "Deck";
            // State 0 shows the dialog and returns; WaitFor calls resume again with the dialog's
            // result, now at state 1.
            switch (state) {
                case 0:
                    state = 1;
                    _dlg = new InputDialog();
                    _sf = _dlg.ShowAsync(_what + " Name", "New " + _what, "OK", "Cancel", "", processBA, null, true);
                    Common.WaitFor("dialog_result", processBA, this, _sf);
                    return;
                case 1:
                    // State -1 has no case, so any later call does nothing.
                    state = -1;
                    // Cancel or dismissal leaves without storing anything.
                    if ((Integer) result[0] != DialogResponse.POSITIVE) {
                        return;
                    }
                    _name = _dlg.getInput().trim();
                    // A name of only spaces trims to empty and is rejected.
                    if (_name.length() == 0) {
                        Common.MsgboxAsync(BA.ObjectToCharSequence(_what + " Name is invalid"), BA.ObjectToCharSequence("Error"), processBA);
                        return;
                    }
                    Map _row = new Map();
                    _row.Initialize();
                    _row.Put("name", _name);
                    List _rows = new List();
                    _rows.Initialize();
                    _rows.Add(_row.getObject());
                    // The name is stored as one row in favs or decks of the user database before
                    // it is made current.
                    dbutils.insertMaps(ba, starter._fav_deck_sql, _kind.equals("fav") ? "favs" : "decks", _rows);
                    _setcurrent(_kind, _name);
            }
        }
    }

    /** Lets the user choose one of the stored lists or decks and makes it the current one. */
    public static class ResumableSub_LoadName extends BA.ResumableSub {
        String _kind;
        List _names = null;
        Object _sf = null;

        public ResumableSub_LoadName(String _kind) {
            this._kind = _kind;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case 0:
                    state = 1;
                    _names = _kind.equals("fav") ? common.getFavNames(ba) : common.getDeckNames(ba);
                    // -1 means no item is preselected.
                    _sf = Common.InputListAsync(_names, BA.ObjectToCharSequence(_kind.equals("fav") ? "Load List" : "Load Deck"), -1, processBA, true);
                    Common.WaitFor("inputlist_result", processBA, this, _sf);
                    return;
                case 1:
                    state = -1;
                    int _choice = (Integer) result[0];
                    // A negative choice, as when the dialog is cancelled, changes nothing.
                    if (_choice >= 0) {
                        _setcurrent(_kind, BA.ObjectToString(_names.Get(_choice)));
                    }
            }
        }
    }

    /** Waits for the text of an export and hands it to the share chooser. */
    public static class ResumableSub_Share extends BA.ResumableSub {
        Common.ResumableSubWrapper _export;

        public ResumableSub_Share(Common.ResumableSubWrapper _export) {
            this._export = _export;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            switch (state) {
                case 0:
                    state = 1;
                    // Waits for the export sub to finish; its text then arrives as result[0].
                    Common.WaitFor("complete", processBA, this, _export);
                    return;
                case 1:
                    state = -1;
                    IntentWrapper _in = new IntentWrapper();
                    _in.Initialize(Intent.ACTION_SEND, "");
                    _in.SetType("text/plain");
                    // A bare ACTION_SEND intent with plain text lets the system offer the apps
                    // that can receive it.
                    _in.PutExtra(Intent.EXTRA_TEXT, result[0]);
                    Common.StartActivity(processBA, _in);
            }
        }
    }
}
