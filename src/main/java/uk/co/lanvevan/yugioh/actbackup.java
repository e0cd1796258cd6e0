/*
 * Shows a screen of buttons that back up and restore the user's deck and list database, download
 * or clear large card images, and close the screen, all running on the B4A runtime. Android
 * lifecycle callbacks forward into the process-wide BA object, which raises the lower-case subs
 * such as globals, activity_create, activity_resume and the button click subs. Setup that needs
 * the screen size waits until WaitForLayout sees a measured width. Each button starts a
 * ResumableSub state machine that returns at every Wait For or Sleep and is resumed with a result
 * array when the awaited event fires. The static mostCurrent, processBA, _isloadingimages and
 * _cancelrequested are shared by the activity instance, those state machines and the posted
 * runnables, so the state machines reach views only through mostCurrent.
 */
package uk.co.lanvevan.yugioh;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AActivity;
import anywheresoftware.b4a.B4AMenuItem;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.BALayout;
import anywheresoftware.b4a.Msgbox;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.keywords.constants.Gravity;
import anywheresoftware.b4a.keywords.constants.TypefaceWrapper;
import anywheresoftware.b4a.objects.ActivityWrapper;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.PanelWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.objects.ViewWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;
import anywheresoftware.b4a.objects.drawable.ColorDrawable;
import anywheresoftware.b4a.objects.streams.File;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Only one instance is meant to stay alive: onCreate finishes a remembered earlier instance, and
 * the static fields always point at the instance that currently owns the screen.
 */
public class actbackup extends Activity implements B4AActivity {
    /**
     * True while a download run is in progress. It is static, so a recreated instance's
     * activity_resume can show the progress overlay again.
     */
    public static boolean _isloadingimages;
    /**
     * Set by the Cancel button and polled by the download loop before each attempt and after each
     * per-image yield; the loop's cleanup clears it again.
     */
    public static boolean _cancelrequested;
    /**
     * Created in _process_globals and initialized in _activity_create with the event prefix CC, so
     * a finished pick is raised as cc_result.
     */
    public static Phone.ContentChooser _contentchooser;
    /**
     * Set once WaitForLayout has called afterFirstLayout; onCreate clears it so each new instance
     * waits for its own layout.
     */
    static boolean afterFirstLayout;
    /**
     * When true, onPause still raises activity_pause but leaves the process marked active and
     * keeps mostCurrent pointing at this instance.
     */
    public static boolean dontPause;
    public static final boolean fullScreen = false;
    public static final boolean includeTitle = true;
    /**
     * True until the first activity_create in this process has been raised; it is passed as that
     * event's firstTime argument and then cleared.
     */
    static boolean isFirst = true;
    /**
     * The instance that owns the screen. Callbacks from any other instance return early, and
     * onPause clears it when the activity really pauses.
     */
    public static actbackup mostCurrent;
    /**
     * Weak handle on an instance that paused without finishing, so the next onCreate can finish
     * it; onDestroy clears it.
     */
    public static WeakReference<Activity> previousOne;
    /**
     * Process-wide event dispatcher, created by the first onCreate and reused by every later
     * instance.
     */
    public static BA processBA;
    private static boolean processGlobalsRun;
    ActivityWrapper _activity;
    /**
     * Per-instance BA bound to this layout. It stays null until afterFirstLayout, and onResume
     * uses that to tell a first start from a return.
     */
    BA activityBA;
    BALayout layout;
    /**
     * Menu entries collected through addMenuItem and turned into real menu items in
     * onCreateOptionsMenu.
     */
    ArrayList<B4AMenuItem> menuItems;
    /**
     * Cached results of subExists for the key handlers, looked up on the first key event and
     * reused after that.
     */
    private Boolean onKeySubExist = null;
    private Boolean onKeyUpSubExist = null;
    public Common __c = null;
    public ButtonWrapper _btnbackup = null;
    public ButtonWrapper _btnrestore = null;
    public ButtonWrapper _btnloadallimages = null;
    public ButtonWrapper _btnclearcache = null;
    public ButtonWrapper _btnclose = null;
    public ButtonWrapper _btnoldbackup = null;
    public ButtonWrapper _btnoldrestore = null;
    /**
     * Full-screen layer holding the progress text and the Cancel button, shown only while images
     * are downloading.
     */
    public PanelWrapper _overlaypanel = null;
    public PanelWrapper _contentpanel = null;
    /**
     * A button used as a full-screen text display for download progress; it is created with an
     * empty event name.
     */
    public ButtonWrapper _progresslabel = null;
    public ButtonWrapper _btncancel = null;
    /**
     * Holds the activity-result listener made in _startchooseractivity, keeping the object
     * referenced by this field until a new one replaces it.
     */
    public Object _ion = null;
    public dateutils _dateutils = null;
    public main _main = null;
    public dbutils _dbutils = null;
    public statemanager _statemanager = null;
    public actcardview _actcardview = null;
    public acthelpscreen _acthelpscreen = null;
    public actfiltermenu _actfiltermenu = null;
    public common _common = null;
    public starter _starter = null;
    public actsearch _actsearch = null;
    public httputils2service _httputils2service = null;
    public xuiviewsutils _xuiviewsutils = null;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Set before anything else so the layout runnable and the lifecycle checks treat this new
        // instance as current.
        mostCurrent = this;
        // Only the first instance in the process builds processBA and loads its event subs; the
        // device scale is set together with it.
        if (processBA == null) {
            (processBA = new BA(getApplicationContext(), null, null, "uk.co.lanvevan.yugioh",
                    "uk.co.lanvevan.yugioh.actbackup")).loadHtSubs(getClass());
            BALayout.setDeviceScale(getApplicationContext().getResources().getDisplayMetrics().density);
        } else {
            // A later instance finishes any older one that is still alive, so only one copy of the
            // screen remains.
            WeakReference<Activity> previousOne = actbackup.previousOne;
            if (previousOne != null) {
                Activity activity = previousOne.get();
                if (activity != null && activity != this) {
                    BA.LogInfo("Killing previous instance (actbackup).");
                    activity.finish();
                }
            }
        }
        // Kept marked as paused until afterFirstLayout or ResumeMessage raises the resume event.
        processBA.setActivityPaused(true);
        processBA.runHook("oncreate", this, null);
        // Drops the shared reference to an earlier instance's activity BA until afterFirstLayout
        // stores the new one.
        processBA.sharedProcessBA.activityBA = null;
        // The whole screen is one BALayout; views are added to it only after it has been measured.
        setContentView(this.layout = new BALayout(this));
        // Reset so WaitForLayout runs afterFirstLayout again for this instance instead of
        // returning at once.
        afterFirstLayout = false;
        WaitForLayout waitForLayout = new WaitForLayout();
        // The starter helper is handed the same runnable; when it returns true, layout polling
        // starts here after 5 ms.
        if (ServiceHelper.StarterHelper.startFromActivity(this, processBA, waitForLayout, false)) {
            BA.handler.postDelayed(waitForLayout, 5L);
        }
    }

    private void afterFirstLayout() {
        // A newer instance may have replaced this one while it waited for layout; only the current
        // instance builds the screen.
        if (this != mostCurrent) {
            return;
        }
        activityBA = new BA(this, layout, actbackup.processBA, "uk.co.lanvevan.yugioh",
                "uk.co.lanvevan.yugioh.actbackup");
        actbackup.processBA.sharedProcessBA.activityBA = new WeakReference<>(activityBA);
        // Restarts view id numbering for the views this instance creates.
        ViewWrapper.lastId = 0;
        _activity = new ActivityWrapper(activityBA, "activity");
        Msgbox.isDismissing = false;
        // In shell mode SHELL is raised once per process, then CREATE with this instance's
        // objects, and the activity wrapper is rebound for the shell.
        if (BA.isShellModeRuntimeCheck(actbackup.processBA)) {
            if (isFirst) {
                actbackup.processBA.raiseEvent2(null, true, "SHELL", false);
            }
            processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.yugioh.actbackup", processBA,
                    activityBA, _activity, Common.Density, mostCurrent);
            _activity.reinitializeForShell(activityBA, "activity");
        }
        initializeProcessGlobals();
        // Raising globals before activity_create is required: activity_create calls Initialize on
        // the wrapper objects that _globals creates, and without them those fields would still be
        // null.
        initializeGlobals();
        BA.LogInfo(new StringBuilder().append("** Activity (actbackup) Create ").append(isFirst ? "(first time)" : "")
                .append(" **").toString());
        // isFirst lets activity_create tell the first start in the process from a recreation, such
        // as after a rotation.
        actbackup.processBA.raiseEvent2(null, true, "activity_create", false, isFirst);
        isFirst = false;
        // Checked again because mostCurrent can change while activity_create runs; the resume
        // steps run only for the instance still current.
        if (this != mostCurrent) {
            return;
        }
        actbackup.processBA.setActivityPaused(false);
        BA.LogInfo("** Activity (actbackup) Resume **");
        actbackup.processBA.raiseEvent(null, "activity_resume");
        // The options menu is rebuilt through reflection on API 11 and later, so items added
        // during create are shown; a failure is only printed.
        if (Build.VERSION.SDK_INT >= 11) {
            try {
                Activity.class.getMethod("invalidateOptionsMenu").invoke(this, (Object[]) null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void addMenuItem(B4AMenuItem item) {
        // Created on first use; a null list later means the screen has no menu at all.
        if (menuItems == null) {
            menuItems = new ArrayList<>();
        }
        menuItems.add(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        try {
            // The action bar home button is enabled only when a handler for its click exists.
            // Reflection avoids a hard link to ActionBar, and any error is only printed.
            if (processBA.subExists("activity_actionbarhomeclick")) {
                Class.forName("android.app.ActionBar").getMethod("setHomeButtonEnabled", boolean.class)
                        .invoke(getClass().getMethod("getActionBar").invoke(this), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A hook that returns true has built the menu itself, so the collected items are skipped.
        if (processBA.runHook("oncreateoptionsmenu", this, new Object[]{menu})) {
            return true;
        }
        // With no items collected, false tells Android not to show a menu.
        if (menuItems == null) {
            return false;
        }
        for (B4AMenuItem item : menuItems) {
            MenuItem menuItem = menu.add(item.title);
            if (item.drawable != null) {
                menuItem.setIcon(item.drawable);
            }
            // Items marked addToBar ask to appear in the action bar when there is room, on API 11
            // and later only.
            if (Build.VERSION.SDK_INT >= 11) {
                try {
                    if (item.addToBar) {
                        MenuItem.class.getMethod("setShowAsAction", int.class).invoke(menuItem, MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The click event is the item's event name lowered with BA.cul plus _click; for
            // example an item named Save raises save_click.
            menuItem.setOnMenuItemClickListener(new B4AMenuItemsClickListener(item.eventName.toLowerCase(BA.cul)));
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The action bar home button carries android.R.id.home and is sent to
        // activity_actionbarhomeclick; other items are handled by their own click listeners or by
        // the platform.
        if (item.getItemId() == android.R.id.home) {
            processBA.raiseEvent(null, "activity_actionbarhomeclick");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The hook's result is ignored here, and true is returned so the menu can always be shown.
        processBA.runHook("onprepareoptionsmenu", this, new Object[]{menu});
        return true;
    }

    @Override
    protected void onStart() {
        super.onStart();
        processBA.runHook("onstart", this, null);
    }

    @Override
    protected void onStop() {
        super.onStop();
        processBA.runHook("onstop", this, null);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Raised only when a handler exists, passing the new focus state.
        if (processBA.subExists("activity_windowfocuschanged")) {
            processBA.raiseEvent2(null, true, "activity_windowfocuschanged", false, hasFocus);
        }
    }

    /**
     * Class handle for this activity; _getba reads it, and the download job uses it as its event
     * target.
     */
    public static Class<?> getObject() {
        return actbackup.class;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Hooks get the first chance at every key; a true result consumes the key.
        if (processBA.runHook("onkeydown", this, new Object[]{keyCode, event})) {
            return true;
        }
        // subExists is looked up once and cached for all later key presses.
        if (onKeySubExist == null) {
            onKeySubExist = processBA.subExists("activity_keypress");
        }
        if (onKeySubExist) {
            // Back is posted rather than handled inline on API 18 and later. It is
            // always reported as consumed, and HandleKeyDelayed finishes the activity if the
            // handler returns false.
            if (keyCode == KeyEvent.KEYCODE_BACK && Build.VERSION.SDK_INT >= 18) {
                HandleKeyDelayed delayed = new HandleKeyDelayed();
                delayed.kc = keyCode;
                BA.handler.post(delayed);
                return true;
            }
            // Other keys, and Back before API 18, go to activity_keypress at once; when the
            // handler does not consume the key, the platform default runs.
            if (new HandleKeyDelayed().runDirectly(keyCode)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Hooks see key releases first, as they do for presses.
        if (processBA.runHook("onkeyup", this, new Object[]{keyCode, event})) {
            return true;
        }
        if (onKeyUpSubExist == null) {
            onKeyUpSubExist = processBA.subExists("activity_keyup");
        }
        if (onKeyUpSubExist) {
            // A null result is treated as consumed just like true; only an explicit false passes
            // the key release on to the platform.
            Boolean b = (Boolean) processBA.raiseEvent2(_activity, false, "activity_keyup", false, keyCode);
            if (b == null || b) {
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stores the new intent so later getIntent calls return it rather than the one that
        // created the activity.
        setIntent(intent);
        processBA.runHook("onnewintent", this, new Object[]{intent});
    }

    @Override
    public void onPause() {
        super.onPause();
        // Before the first layout no activity wrapper exists yet, so there is nothing to pause and
        // the method returns.
        if (_activity == null) {
            return;
        }
        // A pause of a replaced instance is ignored so it cannot clear the state of the current
        // one.
        if (this != mostCurrent) {
            return;
        }
        // Open message boxes are dismissed before the pause event is raised.
        Msgbox.dismiss(true);
        if (!dontPause) {
            BA.LogInfo("** Activity (actbackup) Pause, UserClosed = " + activityBA.activity.isFinishing() + " **");
        } else {
            BA.LogInfo("** Activity (actbackup) Pause event (activity is not paused). **");
        }
        if (mostCurrent != null) {
            // userClosed is isFinishing: true when the activity is ending, false when it is only
            // stopped, for example for a rotation or a switch to another app.
            processBA.raiseEvent2(_activity, true, "activity_pause", false, activityBA.activity.isFinishing());
        }
        // Unless dontPause is set, the process is marked paused and mostCurrent cleared, so posted
        // resume messages and the layout runnable stop acting on this instance.
        if (!dontPause) {
            processBA.setActivityPaused(true);
            mostCurrent = null;
        }
        // An instance that is not finishing is remembered so that the next onCreate can finish it.
        if (!activityBA.activity.isFinishing()) {
            previousOne = new WeakReference<>(this);
        }
        Msgbox.isDismissing = false;
        processBA.runHook("onpause", this, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the weak handle so a later onCreate has no instance to finish.
        previousOne = null;
        processBA.runHook("ondestroy", this, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The resumed instance becomes current again.
        mostCurrent = this;
        Msgbox.isDismissing = false;
        // Before the first layout activityBA is null and afterFirstLayout raises the resume event
        // itself; after it, the event is posted so it runs once this callback has returned.
        if (activityBA != null) {
            BA.handler.post(new ResumeMessage(mostCurrent));
        }
        processBA.runHook("onresume", this, null);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // processBA dispatches the result to the listener registered when the request was started,
        // such as the ion proxy from _startchooseractivity; the hook only receives the two codes,
        // not the intent.
        processBA.onActivityResult(requestCode, resultCode, intent);
        processBA.runHook("onactivityresult", this, new Object[]{requestCode, resultCode});
    }

    private static void initializeGlobals() {
        // Raises the globals sub, which creates fresh view wrappers for this instance.
        processBA.raiseEvent2(null, true, "globals", false, (Object[]) null);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        for (int index = 0; index < permissions.length; index++) {
            // One event is raised for each permission, in request order.
            Object[] args = {permissions[index], grantResults[index] == PackageManager.PERMISSION_GRANTED};
            // Each permission yields its own activity_permissionresult event with the name and a
            // granted flag.
            processBA.raiseEventFromDifferentThread(null, null, 0, "activity_permissionresult", true, args);
        }
    }

    public static void initializeProcessGlobals() {
        try {
            // Looks up the package's main class by name and calls its static
            // initializeProcessGlobals. Any failure, such as a missing class or method, becomes an
            // unchecked RuntimeException that stops the create.
            Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals")
                    .invoke(null, (Object[]) null);
            return;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Runs after globals, so every wrapper field exists but is not yet initialized. Each button's
     * event prefix routes its clicks; for example btnBackup leads to _btnbackup_click.
     */
    public static String _activity_create(boolean firstTime) throws Exception {
        mostCurrent._activity.setTitle(BA.ObjectToCharSequence("Cardfight Vanguard Utilities"));
        mostCurrent._btnbackup.Initialize(mostCurrent.activityBA, "btnBackup");
        mostCurrent._btnbackup.setText(BA.ObjectToCharSequence("BACKUP (New Version)\nBack up your Decks & Lists"));
        mostCurrent._btnrestore.Initialize(mostCurrent.activityBA, "btnRestore");
        mostCurrent._btnrestore.setText(BA.ObjectToCharSequence("RESTORE (New Version)\nRestore your Decks & Lists from a Backup"));
        mostCurrent._btnloadallimages.Initialize(mostCurrent.activityBA, "btnLoadAllImages");
        mostCurrent._btnloadallimages.setText(BA.ObjectToCharSequence("DOWNLOAD LARGE CARD IMAGES\nDownload all large Card Images"));
        mostCurrent._btnclearcache.Initialize(mostCurrent.activityBA, "btnClearCache");
        mostCurrent._btnclearcache.setText(BA.ObjectToCharSequence("CLEAR CARD IMAGE CACHE\nDelete all large Card Images"));
        mostCurrent._btnoldbackup.Initialize(mostCurrent.activityBA, "btnOldBackup");
        mostCurrent._btnoldbackup.setText(BA.ObjectToCharSequence("BACKUP (Old Version)\nBack up your Decks & Lists"));
        mostCurrent._btnoldrestore.Initialize(mostCurrent.activityBA, "btnOldRestore");
        mostCurrent._btnoldrestore.setText(BA.ObjectToCharSequence("RESTORE (Old Version)\nRestore your Decks & Lists from a Backup"));
        mostCurrent._btnclose.Initialize(mostCurrent.activityBA, "btnClose");
        mostCurrent._btnclose.setText(BA.ObjectToCharSequence("Done"));
        // Initialized here but added to the activity last, so it sits above the content panel.
        mostCurrent._overlaypanel.Initialize(mostCurrent.activityBA, "");
        // Height of each of the six main buttons
        double availableHeight = Common.PerYToCurrent(100.0F, mostCurrent.activityBA)
                - Common.PerYToCurrent(14.0F, mostCurrent.activityBA)
                - Common.PerYToCurrent(2.0F, mostCurrent.activityBA) * 6.0F;
        // On a 1000 px tall screen, 1000 − 140 − 120 = 740 px remain, so each of the six buttons
        // is 123.33 px, truncated to 123 when passed to AddView.
        float buttonHeight = (float) (availableHeight / 6.0);
        // The content panel fills the whole screen; all seven buttons are placed in it, 2% in from
        // the left edge and 96% wide.
        mostCurrent._contentpanel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._activity.AddView(mostCurrent._contentpanel.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        // Button k (counting from 0) sits at y = k × buttonHeight + (k + 1) × 1% of the height, which
        // leaves a 1% gap above each button.
        mostCurrent._contentpanel.AddView(mostCurrent._btnbackup.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(1.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        // On a 1000 px screen the second button starts at 2 × 10 + 123.33 = 143.33, truncated to
        // 143.
        mostCurrent._contentpanel.AddView(mostCurrent._btnrestore.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 2 + buttonHeight),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        mostCurrent._contentpanel.AddView(mostCurrent._btnloadallimages.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (buttonHeight * 2.0F + Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 3),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        mostCurrent._contentpanel.AddView(mostCurrent._btnclearcache.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (3.0F * buttonHeight + Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 4),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        mostCurrent._contentpanel.AddView(mostCurrent._btnoldbackup.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (4.0F * buttonHeight + Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 5),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        mostCurrent._contentpanel.AddView(mostCurrent._btnoldrestore.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (5.0F * buttonHeight + Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 6),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA), (int) buttonHeight);
        // On an 800 px tall screen, Done starts at 6 × 98.67 + 56 = 648 and is 80 px tall, so it
        // ends at 728, inside the screen.
        mostCurrent._contentpanel.AddView(mostCurrent._btnclose.getObject(),
                Common.PerXToCurrent(2.0F, mostCurrent.activityBA),
                (int) (buttonHeight * 6.0F + Common.PerYToCurrent(1.0F, mostCurrent.activityBA) * 7),
                Common.PerXToCurrent(96.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
        // Rounded light-gray background with a 20 dip corner radius for the progress text.
        ColorDrawable cd = new ColorDrawable();
        cd.Initialize(Colors.LightGray, Common.DipToCurrent(20));
        mostCurrent._progresslabel.Initialize(mostCurrent.activityBA, "");
        mostCurrent._progresslabel.setBackground(cd.getObject());
        // Alpha 192 out of 255 makes the progress layer partly see-through.
        mostCurrent._progresslabel.setColor(Colors.ARGB(192, 192, 192, 192));
        mostCurrent._progresslabel.setGravity(Gravity.CENTER);
        mostCurrent._progresslabel.setTextColor(Colors.Black);
        mostCurrent._progresslabel.setTextSize(24.0F);
        mostCurrent._progresslabel.setTypeface(TypefaceWrapper.DEFAULT_BOLD);
        // The progress text covers the whole overlay; the download loop writes its text.
        mostCurrent._overlaypanel.AddView(mostCurrent._progresslabel.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        mostCurrent._btncancel.Initialize(mostCurrent.activityBA, "btnCancel");
        mostCurrent._btncancel.setText(BA.ObjectToCharSequence("Cancel"));
        // Cancel takes the bottom 10% of the screen, starting at a quarter of the width and half
        // the width wide; its click only sets _cancelrequested.
        mostCurrent._overlaypanel.AddView(mostCurrent._btncancel.getObject(),
                Common.PerXToCurrent(25.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(90.0F, mostCurrent.activityBA),
                Common.PerXToCurrent(50.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(10.0F, mostCurrent.activityBA));
        // Added after the content panel and brought to front, so when shown it covers every
        // button.
        mostCurrent._activity.AddView(mostCurrent._overlaypanel.getObject(), 0, 0,
                Common.PerXToCurrent(100.0F, mostCurrent.activityBA),
                Common.PerYToCurrent(100.0F, mostCurrent.activityBA));
        // Hidden by default; activity_resume and the download loop switch it on and off.
        mostCurrent._overlaypanel.setVisible(false);
        mostCurrent._overlaypanel.BringToFront();
        // Requires _contentchooser to exist already, as created by _process_globals. The prefix CC
        // makes picks arrive as cc_result, which the new restore waits for.
        _contentchooser.Initialize("CC");
        return "";
    }

    public static String _activity_resume() throws Exception {
        // Matches the overlay to the process-wide download flag, so a screen recreated in the
        // middle of a download shows its progress again.
        mostCurrent._overlaypanel.setVisible(_isloadingimages);
        return "";
    }

    public static String _activity_pause(boolean userClosed) throws Exception {
        return "";
    }

    public static void _btnbackup_click() throws Exception {
        // Each click starts a new state machine with no parent; the machines reach the screen
        // through the static mostCurrent and run until their first wait.
        new ResumableSub_btnBackup_Click(null).resume(processBA, null);
    }

    public static String _btncancel_click() throws Exception {
        // Only sets a flag; the download loop notices it at its next check, then hides the overlay
        // and clears the flag.
        _cancelrequested = true;
        return "";
    }

    public static void _btnclearcache_click() throws Exception {
        new ResumableSub_btnClearCache_Click(null).resume(processBA, null);
    }

    public static String _btnclose_click() throws Exception {
        // Finishing the activity leads to activity_pause with userClosed true.
        mostCurrent._activity.Finish();
        return "";
    }

    public static void _btnloadallimages_click() throws Exception {
        new ResumableSub_btnLoadAllImages_Click(null).resume(processBA, null);
    }

    public static void _btnoldbackup_click() throws Exception {
        new ResumableSub_btnOldBackup_Click(null).resume(processBA, null);
    }

    public static void _btnoldrestore_click() throws Exception {
        new ResumableSub_btnOldRestore_Click(null).resume(processBA, null);
    }

    public static void _btnrestore_click() throws Exception {
        new ResumableSub_btnRestore_Click(null).resume(processBA, null);
    }

    public static Common.ResumableSubWrapper _downloadallimages(boolean filteredCards, String msg) throws Exception {
        // The sub runs until its first wait. The returned wrapper lets the caller Wait For its
        // complete event, which carries the sub's return value.
        ResumableSub_DownloadAllImages rsub = new ResumableSub_DownloadAllImages(null, filteredCards, msg);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Returns the processBA field of this activity class through reflection
    public static Object _getba() throws Exception {
        JavaObject jo = new JavaObject();
        // getObject() as a string is "class uk.co.lanvevan.yugioh.actbackup"; dropping the first
        // six characters, "class ", leaves the class name that InitializeStatic needs.
        jo.InitializeStatic(BA.ObjectToString(getObject()).substring(6));
        return jo.GetField("processBA");
    }

    public static String _globals() throws Exception {
        // Every activity instance gets new wrappers that are not yet initialized; activity_create
        // initializes and places them.
        mostCurrent._btnbackup = new ButtonWrapper();
        mostCurrent._btnrestore = new ButtonWrapper();
        mostCurrent._btnloadallimages = new ButtonWrapper();
        mostCurrent._btnclearcache = new ButtonWrapper();
        mostCurrent._btnclose = new ButtonWrapper();
        mostCurrent._btnoldbackup = new ButtonWrapper();
        mostCurrent._btnoldrestore = new ButtonWrapper();
        mostCurrent._overlaypanel = new PanelWrapper();
        mostCurrent._contentpanel = new PanelWrapper();
        mostCurrent._progresslabel = new ButtonWrapper();
        mostCurrent._btncancel = new ButtonWrapper();
        // Placeholder until _startchooseractivity stores the real listener.
        mostCurrent._ion = new Object();
        return "";
    }

    public static String _process_globals() throws Exception {
        // Process-wide state starts cleared: no download running and no cancel pending.
        _isloadingimages = false;
        _cancelrequested = false;
        _contentchooser = new Phone.ContentChooser();
        return "";
    }

    public static Common.ResumableSubWrapper _saveasync(File.InputStreamWrapper source, String mimeType,
            String title) throws Exception {
        // Runs until the document picker opens; the caller waits on the returned wrapper's
        // complete event for true or false.
        ResumableSub_SaveFile rsub = new ResumableSub_SaveFile(null, source, mimeType, title);
        rsub.resume(processBA, null);
        return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), rsub);
    }

    // Starts the intent for a result; the result arrives as the ion_event
    public static String _startchooseractivity(IntentWrapper intent) throws Exception {
        // The JavaObject wraps processBA, found by reflection in _getba, so startActivityForResult
        // is called on it.
        JavaObject jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _getba());
        // Creates a proxy of IOnActivityResult whose calls are raised as ion_event with the method
        // name and argument array.
        mostCurrent._ion = jo.CreateEvent(processBA, "anywheresoftware.b4a.IOnActivityResult", "ion", Common.Null);
        // processBA starts the intent and, when the result arrives, calls the proxy.
        jo.RunMethod("startActivityForResult", new Object[]{mostCurrent._ion, intent.getObject()});
        return "";
    }

    /**
     * Empty event subs named after the events the state machines wait for; the values reach the
     * waiting sub through its result array, since these bodies do nothing.
     */
    public static void _cc_result(boolean success, String dir, String fileName) throws Exception {}

    public static void _complete(boolean success) throws Exception {}

    public static void _dialog_result(int result) throws Exception {}

    public static void _inputlist_result(int result) throws Exception {}

    public static void _ion_event(String methodName, Object[] args) throws Exception {}

    public static void _jobdone(httpjob job) throws Exception {}

    public static void _msgbox_result(int result) throws Exception {}

    // Lets the user pick a document to create and copies the source stream into it
    public static class ResumableSub_SaveFile extends BA.ResumableSub {
        IntentWrapper _intent = null;
        String _methodname = "";
        Object[] _args = null;
        IntentWrapper _result = null;
        JavaObject _jo = null;
        JavaObject _ctxt = null;
        File.OutputStreamWrapper _out = null;
        actbackup parent;
        File.InputStreamWrapper _source;
        String _mimetype;
        String _title;

        /**
         * Stores the stream to copy, its MIME type and the suggested file name for the picker.
         */
        public ResumableSub_SaveFile(actbackup parent, File.InputStreamWrapper source, String mimeType, String title) {
            this.parent = parent;
            _source = source;
            _mimetype = mimeType;
            _title = title;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            // Each call runs states until one returns. A return after WaitFor parks the sub, and
            // the event's values arrive in result when resume is called again.
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        // CREATE_DOCUMENT with the OPENABLE category asks the system picker for a
                        // new document that can be opened as a stream; the title extra suggests
                        // the file name, for example Decks.ygbk.
                        state = 1;
                        (_intent = new IntentWrapper()).Initialize("android.intent.action.CREATE_DOCUMENT", "");
                        _intent.AddCategory("android.intent.category.OPENABLE");
                        _intent.PutExtra("android.intent.extra.TITLE", _title);
                        _intent.SetType(_mimetype);
                        actbackup._startchooseractivity(_intent);
                        Common.WaitFor("ion_event", actbackup.processBA, this, null);
                        // State 5 unpacks the event: result[0] is the listener method name and
                        // result[1] its argument array.
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        // args[0] is the result code; any value other than RESULT_OK, such as the
                        // user backing out of the picker, leads to state 4 and a result of false.
                        if (Activity.RESULT_OK == BA.ObjectToNumber(_args[0])) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _result = new IntentWrapper();
                        // args[1] is the returned Intent; its data URI names the document the user
                        // created.
                        _result = (IntentWrapper) AbsObjectWrapper.ConvertToWrapper(new IntentWrapper(),
                                (Intent) _args[1]);
                        _jo = new JavaObject();
                        _jo = (JavaObject) AbsObjectWrapper.ConvertToWrapper(new JavaObject(), _result.getObject());
                        _ctxt = new JavaObject();
                        _out = new File.OutputStreamWrapper();
                        // The content resolver opens that URI for writing, the whole source is
                        // copied into it, and the output stream is closed.
                        _out = (File.OutputStreamWrapper) AbsObjectWrapper.ConvertToWrapper(new File.OutputStreamWrapper(),
                                (OutputStream) _ctxt.InitializeContext(actbackup.processBA)
                                .RunMethodJO("getContentResolver", (Object[]) Common.Null)
                                .RunMethod("openOutputStream",
                                new Object[]{_jo.RunMethod("getData", (Object[]) Common.Null)}));
                        File.Copy2(_source.getObject(), _out.getObject());
                        _out.Close();
                        // True tells the waiting caller that the document was written.
                        Common.ReturnFromResumableSub(this, true);
                        return;
                    case 4:
                        state = -1;
                        Common.ReturnFromResumableSub(this, false);
                        return;
                    case 5:
                        state = 1;
                        _methodname = (String) result[0];
                        _args = (Object[]) result[1];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_DownloadAllImages extends BA.ResumableSub {
        /**
         * Bookkeeping for the image and attempt for-loops and for the iteration over the current
         * position list.
         */
        BA.IterableList positionGroup;
        int positionCount;
        int positionIndex;
        int imageLimit;
        int attemptLimit;
        int imageStep;
        int attemptStep;
        SQL.CursorWrapper _cur = null;
        String _query = "";
        String _imgfile = "";
        String _filter = "";
        int _sortpos = 0;
        int _i = 0;
        int _numcards = 0;
        Object _sf = null;
        int _result = 0;
        clsimagecache _cimagecache = null;
        /**
         * Cursor row positions still to fetch. It starts as every row and is replaced by the
         * failed positions after each pass.
         */
        List _lstimgfilespos = null;
        httpjob _job = null;
        String _url = "";
        int _count = 0;
        String _urlbase = "";
        int _iattempts = 0;
        int _a = 0;
        /**
         * Positions whose download failed in the current pass, held as strings.
         */
        List _lstimgfailspos = null;
        String _imgfilepos = "";
        actbackup parent;
        boolean _filteredcards;
        String _msg;

        /**
         * filteredCards chooses whether the saved card filter narrows the query; msg begins the
         * confirmation text.
         */
        public ResumableSub_DownloadAllImages(actbackup parent, boolean filteredCards, String msg) {
            this.parent = parent;
            _filteredcards = filteredCards;
            _msg = msg;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        Common.ReturnFromResumableSub(this, null);
                        return;
                    case 0:
                        state = 1;
                        _cur = new SQL.CursorWrapper();
                        _imgfile = "";
                        // Without a filter every row of the cards table is considered.
                        _query = "SELECT cardImageName FROM cards";
                        continue;
                    case 1:
                        state = 11;
                        if (_filteredcards) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        _filter = "";
                        // The saved filter is read through statemanager under the key cardFilter,
                        // and is empty when none is stored.
                        _filter = statemanager._getstring(actbackup.mostCurrent.activityBA, "cardFilter", "");
                        _sortpos = _filter.indexOf(" ORDER BY");
                        continue;
                    case 4:
                        state = 7;
                        if (_sortpos > -1) {
                            state = 6;
                        }
                        continue;
                    case 6:
                        state = 7;
                        // Any ORDER BY tail is cut off; for example " WHERE x=1 ORDER BY name"
                        // becomes " WHERE x=1".
                        _filter = _filter.substring(0, _sortpos);
                        continue;
                    case 7:
                        state = 10;
                        if (_filter.length() > 0) {
                            state = 9;
                        }
                        continue;
                    case 9:
                        state = 10;
                        // The filter is appended with no separator, so it must carry its own
                        // leading space and WHERE clause to form valid SQL.
                        _query = _query + _filter;
                        continue;
                    case 10:
                        state = 11;
                        continue;
                    case 11:
                        state = 12;
                        // Runs on the starter's card database; the row count drives both the size
                        // estimate and the loop bounds.
                        _cur = (SQL.CursorWrapper) AbsObjectWrapper.ConvertToWrapper(new SQL.CursorWrapper(),
                                starter._cards_rules_sql.ExecQuery(_query));
                        _i = 0;
                        _numcards = 0;
                        _numcards = _cur.getRowCount();
                        // The estimate allows a tenth of a megabyte per image, so 250 rows give
                        // 25.
                        _msg = _msg + "\nUp to " + BA.NumberToString(_numcards / 10.0) + "Mb of data";
                        _sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Confirm Download"),
                                BA.ObjectToCharSequence(_msg), "OK", "Cancel", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), actbackup.processBA, true);
                        Common.WaitFor("msgbox_result", actbackup.processBA, this, _sf);
                        // State 58 stores the pressed button and goes on to state 12.
                        state = 58;
                        return;
                    case 12:
                        state = 57;
                        // Anything but OK skips to state 57, which closes the cursor and clears
                        // the flags without downloading anything.
                        if (_result == DialogResponse.POSITIVE) {
                            state = 14;
                        }
                        continue;
                    case 14:
                        state = 15;
                        (_lstimgfilespos = new List()).Initialize();
                        continue;
                    case 15:
                        state = 18;
                        // The loop for i = 0 to numcards − 1 adds every row position; with no rows
                        // the limit is −1 and the list stays empty.
                        imageStep = 1;
                        imageLimit = _numcards - 1;
                        _i = 0;
                        state = 59;
                        continue;
                    case 17:
                        state = 60;
                        _lstimgfilespos.Add(_i);
                        continue;
                    case 18:
                        state = 19;
                        (_cimagecache = new clsimagecache())._initialize(actbackup.processBA, "imagecache", -1);
                        _job = new httpjob();
                        _url = "";
                        _job._initialize(actbackup.processBA, "job", actbackup.getObject());
                        // The overlay is shown and _isloadingimages set, so a screen recreated
                        // during the run shows it too.
                        actbackup.mostCurrent._overlaypanel.setVisible(true);
                        actbackup._isloadingimages = true;
                        _count = 0;
                        _urlbase = common.getStorageBaseUrl(actbackup.mostCurrent.activityBA);
                        // At most four passes: the first goes over all images, and each later one
                        // only over those that failed.
                        _iattempts = 4;
                        _a = 0;
                        continue;
                    case 19:
                        state = 56;
                        attemptStep = 1;
                        attemptLimit = _iattempts;
                        _a = 1;
                        state = 61;
                        continue;
                    case 21:
                        state = 22;
                        continue;
                    case 22:
                        state = 27;
                        // A cancel request is checked before each pass and leads through state 56
                        // to the cleanup in state 57.
                        if (actbackup._cancelrequested) {
                            state = 24;
                        }
                        continue;
                    case 24:
                        state = 56;
                        continue;
                    case 27:
                        state = 28;
                        (_lstimgfailspos = new List()).Initialize();
                        continue;
                    case 28:
                        state = 55;
                        positionGroup = _lstimgfilespos;
                        positionIndex = 0;
                        positionCount = positionGroup.getSize();
                        state = 63;
                        continue;
                    case 30:
                        state = 31;
                        // Yields to the message loop between images
                        Common.Sleep(actbackup.mostCurrent.activityBA, this, 0);
                        state = 65;
                        return;
                    case 31:
                        state = 36;
                        // Cancel is checked after every yield. It ends the current pass through
                        // state 55, and then either the next pass's check stops the loop or the
                        // loop ends because it was the last pass.
                        if (actbackup._cancelrequested) {
                            state = 33;
                        }
                        continue;
                    case 33:
                        state = 55;
                        continue;
                    case 36:
                        state = 37;
                        // Progress shows count + 1 of the total, where count includes both images
                        // already cached and images downloaded.
                        actbackup.mostCurrent._progresslabel.setText(BA.ObjectToCharSequence("Checking / Downloading Large Card Images\n\n"
                                + BA.NumberToString(_count + 1) + "/" + BA.NumberToString(_numcards)));
                        // Positions are held as strings, from ObjectToString on first-pass
                        // integers or from the fail list, so they are parsed back; for example
                        // "12" moves the cursor to row 12.
                        _cur.setPosition((int) Double.parseDouble(_imgfilepos));
                        _imgfile = _cur.GetString("cardImageName");
                        // Both the cache name and the download name are the stored image name plus
                        // .jpg.
                        _imgfile = _imgfile + ".jpg";
                        continue;
                    case 37:
                        state = 54;
                        // Images already in the cache count as done without any network use.
                        if (Common.Not(_cimagecache._iscached(_imgfile))) {
                            state = 39;
                            continue;
                        }
                        state = 53;
                        continue;
                    case 39:
                        state = 40;
                        continue;
                    case 40:
                        state = 51;
                        // Without a network address the image is skipped with a toast and is not
                        // added to the fail list, so later passes do not retry it.
                        if (common.hasNetworkAddress(actbackup.mostCurrent.activityBA)) {
                            state = 42;
                            continue;
                        }
                        state = 50;
                        continue;
                    case 42:
                        state = 43;
                        _url = _urlbase + _imgfile;
                        // Spaces are escaped for the URL, for example Card Name.jpg becomes
                        // Card%20Name.jpg; other characters are passed as they are.
                        _url = _url.replace(" ", "%20");
                        _job._download(_url);
                        // Each request gets a 2000 ms timeout; the job's jobdone event resumes the
                        // loop in state 66.
                        _job._getrequest().setTimeout(2000);
                        Common.WaitFor("jobdone", actbackup.processBA, this, _job);
                        state = 66;
                        return;
                    case 43:
                        state = 48;
                        if (_job._success) {
                            state = 45;
                            continue;
                        }
                        state = 47;
                        continue;
                    case 45:
                        state = 48;
                        // Only successful downloads are saved to the cache and counted.
                        _cimagecache.saveToCache(_job, _imgfile);
                        _count++;
                        continue;
                    case 47:
                        state = 48;
                        // Failed positions are collected for the next pass.
                        _lstimgfailspos.Add(_imgfilepos);
                        continue;
                    case 48:
                        state = 51;
                        // The job is released after each result, success or failure, before it is
                        // used again for the next image.
                        _job._release();
                        continue;
                    case 50:
                        state = 51;
                        Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to connect to the Internet"), false);
                        continue;
                    case 51:
                        state = 54;
                        continue;
                    case 53:
                        state = 54;
                        _count++;
                        continue;
                    case 54:
                        state = 64;
                        continue;
                    case 55:
                        state = 62;
                        // The next attempt only retries the failed images
                        _lstimgfilespos.Initialize2(_lstimgfailspos);
                        continue;
                    case 56:
                        state = 57;
                        continue;
                    case 57:
                        state = -1;
                        // Every exit ends here: a finished run, OK not pressed, or a cancel
                        // request. The cursor is closed, the overlay hidden and both flags reset.
                        _cur.Close();
                        actbackup.mostCurrent._overlaypanel.setVisible(false);
                        actbackup._isloadingimages = false;
                        actbackup._cancelrequested = false;
                        // Null completes the caller's Wait For on complete.
                        Common.ReturnFromResumableSub(this, Common.Null);
                        return;
                    case 58:
                        state = 12;
                        // result[0] is the dialog's response code.
                        _result = (Integer) result[0];
                        (_cimagecache = new clsimagecache())._initialize(actbackup.processBA, "imagecache", -1);
                        continue;
                    case 59:
                        state = 18;
                        // The loop test runs while i ≤ limit; the step is set to 1, so the
                        // negative-step branch is not taken here.
                        if (imageStep > 0 && _i <= imageLimit || imageStep < 0 && _i >= imageLimit) {
                            state = 17;
                        }
                        continue;
                    case 60:
                        state = 59;
                        _i = _i + 0 + imageStep;
                        continue;
                    case 61:
                        state = 56;
                        // Runs passes a = 1 to 4 inclusive.
                        if (attemptStep > 0 && _a <= attemptLimit || attemptStep < 0 && _a >= attemptLimit) {
                            state = 21;
                        }
                        continue;
                    case 62:
                        state = 61;
                        _a = _a + 0 + attemptStep;
                        continue;
                    case 63:
                        state = 55;
                        if (positionIndex < positionCount) {
                            state = 30;
                            // Loads the next position; when the list is used up, state 55 ends the
                            // pass.
                            _imgfilepos = BA.ObjectToString(positionGroup.Get(positionIndex));
                        }
                        continue;
                    case 64:
                        state = 63;
                        positionIndex++;
                        continue;
                    case 65:
                        state = 31;
                        continue;
                    case 66:
                        state = 43;
                        // The finished job comes back as result[0].
                        _job = (httpjob) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnRestore_Click extends BA.ResumableSub {
        int _response = 0;
        Object _sf = null;
        boolean _success = false;
        String _dir = "";
        String _filename = "";
        File.InputStreamWrapper _istream = null;
        File.OutputStreamWrapper _ostream = null;
        actbackup parent;

        public ResumableSub_btnRestore_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _response = 0;
                        _sf = new Object();
                        // Asks for confirmation first; state 17 stores the response code.
                        _sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),
                                BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),
                                "Yes", "No", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), actbackup.processBA, true);
                        Common.WaitFor("msgbox_result", actbackup.processBA, this, _sf);
                        state = 17;
                        return;
                    case 1:
                        state = 4;
                        // Any answer but Yes ends the sub in state 3, which returns without
                        // waiting on anything, so the sub is not resumed.
                        if (_response != DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        return;
                    case 4:
                        state = 5;
                        // Removes any staging copy left from an earlier restore before a new file
                        // is chosen.
                        File.Delete(File.getDirInternal(), "yguser.ygrs");
                        // The content chooser lists octet-stream documents; its cc_result carries
                        // success, directory and file name, which state 18 unpacks.
                        actbackup._contentchooser.Show(actbackup.processBA, "application/octet-stream",
                                "Select Backup file to Restore");
                        Common.WaitFor("cc_result", actbackup.processBA, this, null);
                        state = 18;
                        return;
                    case 5:
                        state = 16;
                        if (_success) {
                            state = 7;
                            continue;
                        }
                        state = 15;
                        continue;
                    case 7:
                        state = 8;
                        _istream = new File.InputStreamWrapper();
                        // The chosen file is staged as yguser.ygrs in internal storage, so it can
                        // be checked before the live database is touched.
                        _istream = File.OpenInput(_dir, _filename);
                        _ostream = new File.OutputStreamWrapper();
                        _ostream = File.OpenOutput(File.getDirInternal(), "yguser.ygrs", false);
                        File.Copy2(_istream.getObject(), _ostream.getObject());
                        _istream.Close();
                        _ostream.Close();
                        continue;
                    case 8:
                        state = 13;
                        // An invalid file only shows a message and leaves yguser.db as it was.
                        if (common.isDatabaseValid(actbackup.mostCurrent.activityBA, File.getDirInternal(), "yguser.ygrs")) {
                            state = 10;
                            continue;
                        }
                        state = 12;
                        continue;
                    case 10:
                        state = 13;
                        // The live database is closed before it is overwritten and reopened
                        // afterwards, then upgraded and reloaded into the user lists.
                        starter._fav_deck_sql.Close();
                        File.Copy(File.getDirInternal(), "yguser.ygrs", File.getDirInternal(), "yguser.db");
                        starter._fav_deck_sql.Initialize(File.getDirInternal(), "yguser.db", false);
                        common.upgradeDatabase(actbackup.mostCurrent.activityBA);
                        common._reloaduserlists(actbackup.mostCurrent.activityBA);
                        // The current deck and list names are cleared and the changed flag is set,
                        // because the data behind them has been replaced.
                        starter._currentdeckname = "";
                        starter._currentfavname = "";
                        starter._userdatachanged = true;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Succeeded"),
                                BA.ObjectToCharSequence("Success"), actbackup.processBA);
                        continue;
                    case 12:
                        state = 13;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Selected file is not a valid backup"),
                                BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                        continue;
                    case 13:
                        state = 16;
                        continue;
                    case 15:
                        state = 16;
                        // Reached when the chooser reports no file, for example when the user
                        // cancels it.
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Restore Failed"),
                                BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 1;
                        _response = (Integer) result[0];
                        continue;
                    case 18:
                        state = 5;
                        _success = (Boolean) result[0];
                        _dir = (String) result[1];
                        _filename = (String) result[2];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnOldRestore_Click extends BA.ResumableSub {
        int fileLimit;
        int fileStep;
        int _response = 0;
        Object _sf = null;
        List _allfiles = null;
        List _ygbkfiles = null;
        String _sfile = "";
        int _i = 0;
        boolean _success = false;
        actbackup parent;

        public ResumableSub_btnOldRestore_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                try {
                    while (true) {
                        switch (state) {
                            case -1:
                                return;
                            case 0:
                                state = 1;
                                _response = 0;
                                _sf = new Object();
                                // Asks for confirmation first; state 43 stores the response code.
                                _sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Are you sure?"),
                                        BA.ObjectToCharSequence("Restore will overwrite your existing Card and Deck Lists"),
                                        "Yes", "No", "",
                                        (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                        (Bitmap) Common.Null), actbackup.processBA, true);
                                Common.WaitFor("msgbox_result", actbackup.processBA, this, _sf);
                                state = 43;
                                return;
                            case 1:
                                state = 4;
                                // Any answer but Yes ends the sub in state 3, which returns
                                // without waiting on anything.
                                if (_response != DialogResponse.POSITIVE) {
                                    state = 3;
                                }
                                continue;
                            case 3:
                                state = 4;
                                return;
                            case 4:
                                state = 5;
                                (_allfiles = new List()).Initialize();
                                (_ygbkfiles = new List()).Initialize();
                                // Index 0 of the picker is this CANCEL entry, so real backups
                                // start at index 1.
                                _ygbkfiles.Add("CANCEL");
                                _sfile = "";
                                _i = 0;
                                continue;
                            case 5:
                                state = 42;
                                // Backups are read from the backups folder under the app's storage
                                // directory, and only when external storage is readable.
                                if (File.getExternalReadable()) {
                                    state = 7;
                                    continue;
                                }
                                state = 41;
                                continue;
                            case 7:
                                state = 8;
                                _allfiles = File.ListFiles(common.getStorageDirectory(actbackup.mostCurrent.activityBA)
                                        + "/backups");
                                continue;
                            case 8:
                                state = 15;
                                fileStep = 1;
                                fileLimit = _allfiles.getSize() - 1;
                                _i = 0;
                                state = 44;
                                continue;
                            case 10:
                                state = 11;
                                _sfile = BA.ObjectToString(_allfiles.Get(_i));
                                continue;
                            case 11:
                                state = 14;
                                // Only .ygbk files are offered, shown without the extension; for
                                // example deck1.ygbk appears as deck1.
                                if (_sfile.endsWith(".ygbk")) {
                                    state = 13;
                                }
                                continue;
                            case 13:
                                state = 14;
                                _sfile = _sfile.replace(".ygbk", "");
                                _ygbkfiles.Add(_sfile);
                                continue;
                            case 14:
                                state = 45;
                                continue;
                            case 15:
                                state = 39;
                                // Only the "CANCEL" entry means no backups were found
                                if (_ygbkfiles.getSize() == 1) {
                                    state = 17;
                                    continue;
                                }
                                state = 19;
                                continue;
                            case 17:
                                state = 39;
                                Common.MsgboxAsync(BA.ObjectToCharSequence("No Backup Files Found"),
                                        BA.ObjectToCharSequence("Restore Failed"), actbackup.processBA);
                                continue;
                            case 19:
                                state = 20;
                                _sf = Common.InputListAsync(_ygbkfiles,
                                        BA.ObjectToCharSequence("Select Backup to Restore"), 0, actbackup.processBA,
                                        true);
                                Common.WaitFor("inputlist_result", actbackup.processBA, this, _sf);
                                state = 46;
                                return;
                            case 20:
                                state = 38;
                                // Choosing the CANCEL entry at index 0, or dismissing the list,
                                // which gives DialogResponse.CANCEL, ends without changes.
                                if (_i > 0 && _i != DialogResponse.CANCEL) {
                                    state = 22;
                                }
                                continue;
                            case 22:
                                state = 23;
                                _sfile = BA.ObjectToString(_ygbkfiles.Get(_i));
                                // The live database is closed, copied to yguser.dbk as a fallback,
                                // and then replaced by the chosen backup.
                                starter._fav_deck_sql.Close();
                                File.Copy(File.getDirInternal(), "yguser.db", File.getDirInternal(), "yguser.dbk");
                                File.Copy(common.getStorageDirectory(actbackup.mostCurrent.activityBA) + "/backups",
                                        _sfile + ".ygbk", File.getDirInternal(), "yguser.db");
                                _success = true;
                                continue;
                            case 23:
                                state = 28;
                                // Only reopening the database is guarded: if Initialize throws,
                                // the handler resumes at state 27, which marks the restore as
                                // failed.
                                catchState = 27;
                                state = 25;
                                continue;
                            case 25:
                                state = 28;
                                catchState = 27;
                                starter._fav_deck_sql.Initialize(File.getDirInternal(), "yguser.db", false);
                                continue;
                            case 27:
                                state = 28;
                                catchState = 0;
                                _success = false;
                                continue;
                            case 28:
                                state = 31;
                                catchState = 0;
                                // On failure the fallback copy is put back over yguser.db, deleted
                                // and reopened, so the user keeps the data they had.
                                if (Common.Not(_success)) {
                                    state = 30;
                                }
                                continue;
                            case 30:
                                state = 31;
                                File.Copy(File.getDirInternal(), "yguser.dbk", File.getDirInternal(), "yguser.db");
                                File.Delete(File.getDirInternal(), "yguser.dbk");
                                starter._fav_deck_sql.Initialize(File.getDirInternal(), "yguser.db", false);
                                continue;
                            case 31:
                                state = 32;
                                // The upgrade and list reload run after either outcome, on
                                // whichever database is now open.
                                common.upgradeDatabase(actbackup.mostCurrent.activityBA);
                                common._reloaduserlists(actbackup.mostCurrent.activityBA);
                                starter._currentdeckname = "";
                                starter._currentfavname = "";
                                starter._userdatachanged = true;
                                continue;
                            case 32:
                                state = 37;
                                if (_success) {
                                    state = 34;
                                    continue;
                                }
                                state = 36;
                                continue;
                            case 34:
                                state = 37;
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Backup File " + _sfile + " Restored"),
                                        BA.ObjectToCharSequence("Success"), actbackup.processBA);
                                continue;
                            case 36:
                                state = 37;
                                Common.MsgboxAsync(BA.ObjectToCharSequence("The restore file is not compatible with this device"),
                                        BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                                continue;
                            case 37:
                                state = 38;
                                continue;
                            case 38:
                                state = 39;
                                continue;
                            case 39:
                                state = 42;
                                continue;
                            case 41:
                                state = 42;
                                Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to read Backup Files"),
                                        BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                                continue;
                            case 42:
                                state = -1;
                                continue;
                            case 43:
                                state = 1;
                                _response = (Integer) result[0];
                                continue;
                            case 44:
                                state = 15;
                                if (fileStep > 0 && _i <= fileLimit || fileStep < 0 && _i >= fileLimit) {
                                    state = 10;
                                }
                                continue;
                            case 45:
                                state = 44;
                                _i = _i + 0 + fileStep;
                                continue;
                            case 46:
                                state = 20;
                                // result[0] is the chosen index or DialogResponse.CANCEL.
                                _i = (Integer) result[0];
                                continue;
                            default:
                                continue;
                        }
                    }
                } catch (Exception e) {
                    // With catchState 0 the exception is rethrown; otherwise it is recorded and
                    // the sub resumes at catchState, the failure branch, instead of ending.
                    if (catchState == 0) {
                        throw e;
                    }
                    state = catchState;
                    actbackup.processBA.setLastException(e);
                }
            }
        }
    }

    public static class ResumableSub_btnOldBackup_Click extends BA.ResumableSub {
        InputDialog _dlgbackup = null;
        String _backupname = "";
        Object _sf = null;
        int _result = 0;
        actbackup parent;

        public ResumableSub_btnOldBackup_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _dlgbackup = new InputDialog();
                        _backupname = "";
                        // Asks for a name; state 19 stores the response, pauses 50 ms and runs
                        // common._gc before the response is checked.
                        _sf = _dlgbackup.ShowAsync("Backup Name ", "Backup (Old Version)", "OK", "Cancel", "",
                                actbackup.mostCurrent.activityBA, (Bitmap) Common.Null, true);
                        Common.WaitFor("dialog_result", actbackup.processBA, this, _sf);
                        state = 19;
                        return;
                    case 1:
                        state = 18;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The input is passed through common._getvalidfilename, and the result
                        // must still pass the checks below.
                        _backupname = common._getvalidfilename(actbackup.mostCurrent.activityBA, _dlgbackup.getInput());
                        continue;
                    case 4:
                        state = 17;
                        // An empty name is rejected, and so is CANCEL, the word the old restore
                        // list uses for its first entry.
                        if (_backupname.length() != 0 && !_backupname.equals("CANCEL")) {
                            // The file is written only when external storage is writable;
                            // otherwise a message is shown and the database stays open.
                            if (File.getExternalWritable()) {
                                state = 8;
                                continue;
                            }
                            state = 16;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        state = 17;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Backup Name is invalid"),
                                BA.ObjectToCharSequence("Error"), actbackup.processBA);
                        continue;
                    case 8:
                        state = 9;
                        // The database is closed so the copy is complete, then copied to the
                        // backups folder as name.ygbk; for example Decks becomes Decks.ygbk.
                        starter._fav_deck_sql.Close();
                        File.Copy(File.getDirInternal(), "yguser.db",
                                common.getStorageDirectory(actbackup.mostCurrent.activityBA) + "/backups",
                                _backupname + ".ygbk");
                        continue;
                    case 9:
                        state = 14;
                        // Success is judged only by whether the file exists after the copy.
                        if (File.Exists(common.getStorageDirectory(actbackup.mostCurrent.activityBA) + "/backups",
                                _backupname + ".ygbk")) {
                            state = 11;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 11:
                        state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to " + _backupname + " completed to :-\n"
                                + common.getStorageDirectory(actbackup.mostCurrent.activityBA) + "/backups/" + _backupname
                                + ".ygbk\nYou should now follow the instructions on the Help screen to copy the Backup to a PC"),
                                BA.ObjectToCharSequence("Success"), actbackup.processBA);
                        continue;
                    case 13:
                        state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Backup to " + _backupname + " failed"),
                                BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                        continue;
                    case 14:
                        state = 17;
                        // The database is reopened after either outcome of the copy.
                        starter._fav_deck_sql.Initialize(File.getDirInternal(), "yguser.db", false);
                        continue;
                    case 16:
                        state = 17;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Unable to write Backup File"),
                                BA.ObjectToCharSequence("Failure"), actbackup.processBA);
                        continue;
                    case 17:
                        state = 18;
                        continue;
                    case 18:
                        state = -1;
                        continue;
                    case 19:
                        state = 1;
                        _result = (Integer) result[0];
                        Common.Sleep(actbackup.mostCurrent.activityBA, this, 50);
                        state = 20;
                        return;
                    case 20:
                        state = 1;
                        common._gc(actbackup.mostCurrent.activityBA);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnLoadAllImages_Click extends BA.ResumableSub {
        boolean _filteredcards = false;
        List _dloptions = null;
        Object _sf = null;
        int _choice = 0;
        Object _aobject = null;
        actbackup parent;

        public ResumableSub_btnLoadAllImages_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        continue;
                    case 1:
                        state = 4;
                        // Below Android 5.0 the sub shows a message and returns for good.
                        if (common.getSdkVersion(actbackup.mostCurrent.activityBA) < Build.VERSION_CODES.LOLLIPOP) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Due to changes beyond our control, we are no longer able to download large image files on versions of Android below 5.0"),
                                BA.ObjectToCharSequence("Android Version Is Too Old"), actbackup.processBA);
                        return;
                    case 4:
                        state = 5;
                        // Defaults to filtered cards; the choice below sets it.
                        _filteredcards = true;
                        (_dloptions = new List()).Initialize();
                        _dloptions.Add("Filtered Cards");
                        _dloptions.Add("All Cards");
                        _sf = Common.InputListAsync(_dloptions, BA.ObjectToCharSequence("Select Images to Download"), 0,
                                actbackup.processBA, true);
                        Common.WaitFor("inputlist_result", actbackup.processBA, this, _sf);
                        state = 15;
                        return;
                    case 5:
                        state = 14;
                        // Dismissing the list ends the sub.
                        if (_choice != DialogResponse.CANCEL) {
                            state = 7;
                        }
                        continue;
                    case 7:
                        state = 8;
                        continue;
                    case 8:
                        state = 13;
                        // Index 0 is Filtered Cards and index 1 All Cards.
                        if (_choice != 0) {
                            if (_choice != 1) {
                                continue;
                            }
                            state = 12;
                            continue;
                        }
                        state = 10;
                        continue;
                    case 10:
                        state = 13;
                        _filteredcards = true;
                        continue;
                    case 12:
                        state = 13;
                        _filteredcards = false;
                        continue;
                    case 13:
                        state = 14;
                        // The chosen option's text, for example All Cards, begins the confirmation
                        // message; this sub then waits for the download's complete event.
                        Common.WaitFor("complete", actbackup.processBA, this,
                                actbackup._downloadallimages(_filteredcards,
                                BA.ObjectToString(_dloptions.Get(_choice))));
                        state = 16;
                        return;
                    case 14:
                        state = -1;
                        continue;
                    case 15:
                        state = 5;
                        _choice = (Integer) result[0];
                        continue;
                    case 16:
                        state = 14;
                        _aobject = result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnClearCache_Click extends BA.ResumableSub {
        int _response = 0;
        Object _sf = null;
        actbackup parent;

        public ResumableSub_btnClearCache_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _response = 0;
                        _sf = new Object();
                        // Asks for confirmation first; state 5 stores the response code.
                        _sf = Common.Msgbox2Async(BA.ObjectToCharSequence("Large Card Images are downloaded as required, so they can be viewed offline.\nThis will delete these stored images."),
                                BA.ObjectToCharSequence("Delete all large Card Images?"), "OK", "Cancel", "",
                                (CanvasWrapper.BitmapWrapper) AbsObjectWrapper.ConvertToWrapper(new CanvasWrapper.BitmapWrapper(),
                                (Bitmap) Common.Null), actbackup.processBA, true);
                        Common.WaitFor("msgbox_result", actbackup.processBA, this, _sf);
                        state = 5;
                        return;
                    case 1:
                        state = 4;
                        // Any answer but OK ends the sub in state 3.
                        if (_response != DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        return;
                    case 4:
                        state = -1;
                        Common.ProgressDialogShow(actbackup.mostCurrent.activityBA,
                                BA.ObjectToCharSequence("Clearing Image Cache"));
                        // Sleep returns to the message loop, so the progress dialog can appear
                        // before clearImageCache runs on this thread.
                        Common.Sleep(actbackup.mostCurrent.activityBA, this, 250);
                        state = 6;
                        return;
                    case 5:
                        state = 1;
                        _response = (Integer) result[0];
                        continue;
                    case 6:
                        state = -1;
                        common.clearImageCache(actbackup.mostCurrent.activityBA);
                        Common.ProgressDialogHide();
                        // After the dialog is hidden, a further 250 ms pause comes before the
                        // completion message.
                        Common.Sleep(actbackup.mostCurrent.activityBA, this, 250);
                        state = 7;
                        return;
                    case 7:
                        state = -1;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Card Image Cache has been cleared"),
                                BA.ObjectToCharSequence("Complete"), actbackup.processBA);
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    public static class ResumableSub_btnBackup_Click extends BA.ResumableSub {
        InputDialog _dlgsave = null;
        String _savename = "";
        Object _sf = null;
        int _result = 0;
        boolean _success = false;
        File.InputStreamWrapper _source = null;
        actbackup parent;

        public ResumableSub_btnBackup_Click(actbackup parent) {
            this.parent = parent;
        }

        @Override
        public void resume(BA ba, Object[] result) throws Exception {
            while (true) {
                switch (state) {
                    case -1:
                        return;
                    case 0:
                        state = 1;
                        _dlgsave = new InputDialog();
                        _savename = "";
                        // Name dialog; state 17 stores the response and runs common._gc.
                        _sf = _dlgsave.ShowAsync("Backup Name ", "Backup (New Version)", "OK", "Cancel", "",
                                actbackup.mostCurrent.activityBA, (Bitmap) Common.Null, true);
                        Common.WaitFor("dialog_result", actbackup.processBA, this, _sf);
                        state = 17;
                        return;
                    case 1:
                        state = 16;
                        if (_result == DialogResponse.POSITIVE) {
                            state = 3;
                        }
                        continue;
                    case 3:
                        state = 4;
                        // The input is passed through common._getvalidfilename; as in the old
                        // backup, an empty name or CANCEL is rejected.
                        _savename = common._getvalidfilename(actbackup.mostCurrent.activityBA, _dlgsave.getInput());
                        continue;
                    case 4:
                        state = 15;
                        if (_savename.length() != 0 && !_savename.equals("CANCEL")) {
                            state = 8;
                            continue;
                        }
                        state = 6;
                        continue;
                    case 6:
                        state = 15;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Save Name is invalid"),
                                BA.ObjectToCharSequence("Error"), actbackup.processBA);
                        continue;
                    case 8:
                        state = 9;
                        // Copies the closed database aside so it can be written to the chosen document
                        starter._fav_deck_sql.Close();
                        File.Copy(File.getDirInternal(), "yguser.db", File.getDirInternal(), "yguser.ygbk");
                        // The live database is reopened right after the copy, before the user
                        // picks where to save.
                        starter._fav_deck_sql.Initialize(File.getDirInternal(), "yguser.db", false);
                        // The temporary copy is streamed into the document the user creates, with
                        // savename.ygbk as the suggested name.
                        _source = File.OpenInput(File.getDirInternal(), "yguser.ygbk");
                        Common.WaitFor("complete", actbackup.processBA, this,
                                actbackup._saveasync(_source, "application/octet-stream", _savename + ".ygbk"));
                        state = 18;
                        return;
                    case 9:
                        state = 14;
                        if (_success) {
                            state = 11;
                            continue;
                        }
                        state = 13;
                        continue;
                    case 11:
                        state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Backup succeeded"),
                                BA.ObjectToCharSequence("Success"), actbackup.processBA);
                        continue;
                    case 13:
                        state = 14;
                        Common.MsgboxAsync(BA.ObjectToCharSequence("Backup failed"), BA.ObjectToCharSequence("Failure"),
                                actbackup.processBA);
                        continue;
                    case 14:
                        state = 15;
                        // The temporary copy is closed and removed whether the save succeeded or failed.
                        _source.Close();
                        File.Delete(File.getDirInternal(), "yguser.ygbk");
                        continue;
                    case 15:
                        state = 16;
                        continue;
                    case 16:
                        state = -1;
                        continue;
                    case 17:
                        state = 1;
                        _result = (Integer) result[0];
                        common._gc(actbackup.mostCurrent.activityBA);
                        continue;
                    case 18:
                        state = 9;
                        // result[0] is SaveFile's true or false.
                        _success = (Boolean) result[0];
                        continue;
                    default:
                        continue;
                }
            }
        }
    }

    /**
     * Runnable posted by onResume. It holds the instance weakly and raises activity_resume only if
     * that instance is still current when it runs.
     */
    private static class ResumeMessage implements Runnable {
        private final WeakReference<Activity> activity;

        public ResumeMessage(Activity activity) {
            this.activity = new WeakReference<>(activity);
        }

        @Override
        public void run() {
            actbackup mostCurrent = actbackup.mostCurrent;
            if (mostCurrent != null && mostCurrent == activity.get()) {
                actbackup.processBA.setActivityPaused(false);
                BA.LogInfo("** Activity (actbackup) Resume **");
                // Checked again so the event is not raised for an instance that was replaced in
                // the meantime.
                if (mostCurrent != actbackup.mostCurrent) {
                    return;
                }
                actbackup.processBA.raiseEvent(mostCurrent._activity, "activity_resume", (Object[]) null);
            }
        }
    }

    /**
     * Sends a key to activity_keypress, either at once through runDirectly or later as a posted
     * runnable carrying kc.
     */
    private class HandleKeyDelayed implements Runnable {
        /**
         * Key code carried into the posted run.
         */
        int kc;

        @Override
        public void run() {
            runDirectly(kc);
        }

        /**
         * A false result lets the key through: for Back that means finishing the activity and
         * reporting it handled, and for other keys returning false. A null or true result means
         * the handler consumed the key.
         */
        public boolean runDirectly(int keyCode) {
            Boolean b = (Boolean) actbackup.processBA.raiseEvent2(actbackup.this._activity, false, "activity_keypress",
                    false, keyCode);
            if (b != null && !b) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    actbackup.this.finish();
                    return true;
                }
                return false;
            }
            return true;
        }
    }

    private class B4AMenuItemsClickListener implements MenuItem.OnMenuItemClickListener {
        private final String eventName;

        public B4AMenuItemsClickListener(String eventName) {
            this.eventName = eventName;
        }

        @Override
        public boolean onMenuItemClick(MenuItem item) {
            // Raised from the UI with the item title as sender; the click is always reported as
            // handled.
            actbackup.processBA.raiseEventFromUI(item.getTitle(), eventName + "_click");
            return true;
        }
    }

    static class WaitForLayout implements Runnable {
        @Override
        public void run() {
            // Stops if layout already ran for this instance or no instance is current.
            if (actbackup.afterFirstLayout) {
                return;
            }
            if (actbackup.mostCurrent == null) {
                return;
            }
            // A width of 0 means the layout is not measured yet, so the runnable polls again every
            // 5 ms.
            if (actbackup.mostCurrent.layout.getWidth() == 0) {
                BA.handler.postDelayed(this, 5L);
                return;
            }
            // The measured size is written into the layout params, pinning the layout to that
            // size.
            actbackup.mostCurrent.layout.getLayoutParams().height = actbackup.mostCurrent.layout.getHeight();
            actbackup.mostCurrent.layout.getLayoutParams().width = actbackup.mostCurrent.layout.getWidth();
            // The flag is set before the call, so a second queued run returns at once.
            actbackup.afterFirstLayout = true;
            actbackup.mostCurrent.afterFirstLayout();
        }
    }
}
