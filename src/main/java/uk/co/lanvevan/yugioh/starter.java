/*
 * A background Android service that sets up the process when it starts. On first creation it
 * builds the shared BA runtime, invokes Main's process-globals initializer through reflection and
 * raises service_create. That event runs a resumable setup sequence: optional logcat capture,
 * opening the user and cards/rules databases (rebuilding the latter when its version is too old),
 * loading settings and saved state, starting ads and requesting consent info. It then polls until
 * Main is no longer paused and posts a delayed ConsentStateAvailable call to it. Start commands go
 * through StarterHelper, which either handles the start at once or queues it until layouts are
 * ready.
 */
package uk.co.lanvevan.yugioh;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.admobwrapper.AdViewWrapper;
import anywheresoftware.b4a.admobwrapper.ConsentManager;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.StringBuilderWrapper;
import anywheresoftware.b4a.objects.B4AException;
import anywheresoftware.b4a.objects.IntentWrapper;
import anywheresoftware.b4a.objects.ServiceHelper;
import anywheresoftware.b4a.phone.Phone;
import anywheresoftware.b4a.sql.SQL;
import anywheresoftware.b4j.object.JavaObject;

import b4a.example.dateutils;

public class starter extends Service {

    /**
     * Returns the class itself, so other code can name this service as a target.
     */
    public static Class<?> getObject() {
        return starter.class;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; returning null means no client can bind.
        return null;
    }

public static SQL _cards_rules_sql = null;
public static SQL _fav_deck_sql = null;
public static ConsentManager _consentmanager = null;
/**
 * Set to true by _initdatabases when an outdated cards/rules database was deleted and recreated.
 */
public static boolean _cardsrulesreset = false;
public static String _adtestdeviceid = "";
/**
 * Minimum cards/rules database version; it is compared with the value read from the DBVersion
 * table.
 */
public static int _requireddbversion = 0;
public static String _currentfavname = "";
public static String _currentdeckname = "";
public static String _currenttab = "";
public static String _settingskey = "";
public static boolean _loggingenabled = false;
public static int _pagesize = 0;
/**
 * When true, _initdatabases deletes the user database file before opening it.
 */
public static boolean _resetfavdb = false;
public static boolean _userdatachanged = false;
/**
 * Controls logcat capture in three places: the create sequence, the logcat data handler and the
 * error handler.
 */
public static boolean _logcatenabled = false;
public static fileprovider _fileprovider = null;
public static Phone.LogCat _logcat = null;
/**
 * Holds captured logcat text; it is cut back to the last 4000 characters whenever it grows past
 * 5000.
 */
public static StringBuilderWrapper _logbuffer = null;

	/**
	 * Forwards every broadcast it receives to this service, carrying the original intent in the
	 * "b4a_internal_intent" extra.
	 */
	public static class starter_BR extends android.content.BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			BA.LogInfo("** Receiver (starter) OnReceive **");
			android.content.Intent in = new android.content.Intent(context, starter.class);
			if (intent != null)
				in.putExtra("b4a_internal_intent", intent);
			anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.startServiceFromReceiver
					(context, in, true, BA.class);
		}

	}
    static starter mostCurrent;
	/**
	 * Shared by all instances of the service; it is created only once per process, while
	 * mostCurrent follows the latest instance.
	 */
	public static BA processBA;
    private ServiceHelper _service;
    @Override
	public void onCreate() {
        super.onCreate();
        mostCurrent = this;
        // One-time setup runs only on the first creation in the process; later re-creations reuse
        // processBA and the loaded subs.
        if (processBA == null) {
		processBA = new BA(this, null, null, "", "uk.co.lanvevan.yugioh.starter");
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "SHELL", false);
		}
            try {
                // Any reflection failure is rethrown unchecked, so service creation fails instead
                // of going on without initialized globals.
                Class.forName(BA.applicationContext.getPackageName() + ".main").getMethod("initializeProcessGlobals").invoke(null, null);
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
		// Registers this class's subs so raiseEvent and the htSubs lookup in handleStart can find
		// handlers by name.
		processBA.loadHtSubs(this.getClass());
        ServiceHelper.init();
        }
        _service = new ServiceHelper(this);
        processBA.service = this;
		if (BA.isShellModeRuntimeCheck(processBA)) {
			processBA.raiseEvent2(null, true, "CREATE", true, "uk.co.lanvevan.yugioh.starter", processBA, _service, anywheresoftware.b4a.keywords.Common.Density);
		}
        processBA.setActivityPaused(false);
        BA.LogInfo("*** Service (starter) Create ***");
        // Dispatches to _service_create, which starts the resumable setup sequence.
        processBA.raiseEvent(null, "service_create");
		processBA.runHook("oncreate", this, null);
        ServiceHelper.StarterHelper.runWaitForLayouts();
    }

	@Override
	public void onStart(android.content.Intent intent, int startId) {
		// The legacy start callback is routed into onStartCommand, so both paths behave the same.
		onStartCommand(intent, 0, 0);
	}

    @Override
    public int onStartCommand(final android.content.Intent intent, int flags, int startId) {
        // When StarterHelper returns false, the start is deferred: a queued runnable raises
        // service_create, handles the start, then removes its wait entry.
        if (!anywheresoftware.b4a.objects.ServiceHelper.StarterHelper.onStartCommand(processBA, new Runnable() {
                public void run() {
                    handleStart(intent);
                }}
           )) {
            ServiceHelper.StarterHelper.addWaitForLayout (new Runnable() {
                public void run() {
                    processBA.setActivityPaused(false);
        BA.LogInfo("** Service (starter) Create **");
		processBA.raiseEvent(null, "service_create");
        handleStart(intent);
        ServiceHelper.StarterHelper.removeWaitForLayout();
                }
            });
        }
        processBA.runHook("onstartcommand", this, new Object[] {intent, flags, startId});
		// START_NOT_STICKY: Android does not restart the service on its own after killing it.
		return android.app.Service.START_NOT_STICKY;
    }
    public void onTaskRemoved(android.content.Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        processBA.raiseEvent(null, "service_taskremoved");
		
    }
    private void handleStart(android.content.Intent intent) {
    	
    	BA.LogInfo("** Service (starter) Start **");
    	// The intent is wrapped and passed only when the service_start handler declares
    	// parameters; _service_start here takes an IntentWrapper.
    	java.lang.reflect.Method startEvent = processBA.htSubs.get("service_start");
    	if (startEvent != null) {
    		if (startEvent.getParameterTypes().length > 0) {
                anywheresoftware.b4a.objects.IntentWrapper iw = ServiceHelper.StarterHelper.handleStartIntent(intent, _service, processBA);
    			processBA.raiseEvent(null, "service_start", iw);
    		}
    		else {
    			processBA.raiseEvent(null, "service_start");
    		}
    	}
    }
    
	@Override
	public void onDestroy() {
        super.onDestroy();
        // No service_destroy event is raised here, so _service_destroy is not invoked from this
        // callback.
        BA.LogInfo("** Service (starter) Destroy (ignored)**");
    }
public anywheresoftware.b4a.keywords.Common __c = null;
public dateutils _dateutils = null;
public uk.co.lanvevan.yugioh.main _main = null;
public uk.co.lanvevan.yugioh.dbutils _dbutils = null;
public uk.co.lanvevan.yugioh.statemanager _statemanager = null;
public uk.co.lanvevan.yugioh.actcardview _actcardview = null;
public uk.co.lanvevan.yugioh.actbackup _actbackup = null;
public uk.co.lanvevan.yugioh.acthelpscreen _acthelpscreen = null;
public uk.co.lanvevan.yugioh.actfiltermenu _actfiltermenu = null;
public uk.co.lanvevan.yugioh.common _common = null;
public uk.co.lanvevan.yugioh.actsearch _actsearch = null;
public uk.co.lanvevan.yugioh.httputils2service _httputils2service = null;
public uk.co.lanvevan.yugioh.xuiviewsutils _xuiviewsutils = null;

// When logcat capture is enabled, sends the buffered log and stack trace by e-mail.
public static boolean  _application_error(B4AException _error, String _stacktrace) throws Exception{
// With capture enabled, it waits 500 ms, stops logcat, appends the stack trace to the buffer and
// opens an e-mail intent whose body is that buffer. It returns true in every case.
if (_logcatenabled) { 
new JavaObject().InitializeStatic("java.lang.Thread").RunMethod("sleep", new Object[]{500L});
_logcat.LogCatStop();
_logbuffer.Append(_stacktrace);
Phone.Email _email = new Phone.Email();
_email.To.Add("");
_email.Subject = "Database for Yugioh TCG Crash Report";
_email.Body = BA.ObjectToString(_logbuffer);
Common.StartActivity(processBA, _email.GetIntent());
 };
return true;
}
/**
 * Empty handler; the consent_infoupdated result is received by the Wait For in the create
 * sequence.
 */
public static void  _consent_infoupdated(boolean _success) throws Exception{
}
/**
 * Sets initial values and creates the shared SQL, consent, file provider, buffer and logcat
 * objects.
 */
public static String  _process_globals() throws Exception{
_consentmanager = new ConsentManager();
_adtestdeviceid = main.decodeString(new byte[]{}, 630777);
_fav_deck_sql = new SQL();
_cards_rules_sql = new SQL();
_requireddbversion = 703;
_currentfavname = "";
_currentdeckname = "";
_currenttab = "";
_settingskey = main.decodeString(new byte[]{}, 715941);
_loggingenabled = false;
_cardsrulesreset = false;
_pagesize = (int) (75);
_resetfavdb = false;
_logcatenabled = anywheresoftware.b4a.keywords.Common.False;
_fileprovider = new fileprovider();
_logbuffer = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_logcat = new anywheresoftware.b4a.phone.Phone.LogCat();
return "";
}
public static void  _service_create() throws Exception{
// The sub has no parent and starts at state 0; each resume call continues from the stored state.
ResumableSub_Service_Create rsub = new ResumableSub_Service_Create(null);
rsub.resume(processBA, null);
}

// Service_Create as a resumable state machine: optional logcat capture, databases and ads
// setup, then waits for the consent info update and for Main to be resumed.
public static class ResumableSub_Service_Create extends BA.ResumableSub {
public ResumableSub_Service_Create(uk.co.lanvevan.yugioh.starter parent) {
this.parent = parent;
}
uk.co.lanvevan.yugioh.starter parent;
AdViewWrapper.MobileAdsWrapper _mobileads = null;
boolean _success = false;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    // Each case sets the next state. A break loops back to the switch, while a return suspends
    // until WaitFor or Sleep resumes at the stored state.
    while (true) {
        switch (state) {
            case -1:
return;

case 0:
this.state = 1;
if (true) break;

case 1:
//if
this.state = 4;
// State 3, the logcat setup, runs only when capture is enabled; otherwise the sequence goes
// straight to state 4.
if (_logcatenabled) { 
this.state = 3;
}if (true) break;

case 3:
this.state = 4;
_fileprovider._initialize(processBA);
_logbuffer.Initialize();
_logcat.LogCatStart(processBA,new String[]{"","","",""},"logcat");
 if (true) break;

case 4:
this.state = 5;
_initdatabases();
_initcommonmodule();
_mobileads = new AdViewWrapper.MobileAdsWrapper();
_mobileads.Initialize(processBA);
_consentmanager.Initialize(processBA,"consent");
_consentmanager.RequestInfoUpdate(anywheresoftware.b4a.keywords.Common.ArrayToList(new Object[]{_adtestdeviceid}));
// Suspends until the consent manager raises InfoUpdated; on resume, state 9 reads its first
// argument as _success.
anywheresoftware.b4a.keywords.Common.WaitFor("consent_infoupdated", processBA, this, null);
this.state = 9;
return;
case 9:
this.state = 5;
_success = (Boolean) result[0];
;
if (true) break;

case 5:
//do while
this.state = 8;
// While Main is paused, state 7 sleeps 100 ms and state 10 returns to this check. If Main resumes
// after about 250 ms, roughly three sleeps happen.
while (anywheresoftware.b4a.keywords.Common.IsPaused(processBA,main.getObject())==anywheresoftware.b4a.keywords.Common.True) {
this.state = 7;
if (true) break;
}
if (true) break;

case 7:
this.state = 5;
anywheresoftware.b4a.keywords.Common.Sleep(processBA,this,100);
this.state = 10;
return;
case 10:
this.state = 5;
;
 if (true) break;

case 8:
this.state = -1;
;
// Runs once Main is not paused; the call is queued rather than made directly.
anywheresoftware.b4a.keywords.Common.CallSubDelayed(processBA,main.getObject(),"ConsentStateAvailable");
if (true) break;

            }
        }
    }
}
public static String  _initcommonmodule() throws Exception{
mostCurrent._common.loadIconBitmaps(processBA);
return "";
}
public static String  _initdatabases() throws Exception{
String _dbpath = "";
// Makes sure the backups and imagecache folders exist under the app's storage directory before any
// database work.
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._common.getStorageDirectory(processBA),"backups");
anywheresoftware.b4a.keywords.Common.File.MakeDir(mostCurrent._common.getStorageDirectory(processBA),"imagecache");
_dbpath = mostCurrent._dbutils._getdbpath(processBA,"yguser.db",anywheresoftware.b4a.keywords.Common.True);
// When the reset flag is set, the user database is deleted and its path is resolved again before
// opening.
if (_resetfavdb) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_dbpath,"yguser.db");
_dbpath = mostCurrent._dbutils._getdbpath(processBA,"yguser.db",anywheresoftware.b4a.keywords.Common.True);
 };
_fav_deck_sql.Initialize(_dbpath,"yguser.db",anywheresoftware.b4a.keywords.Common.False);
_dbpath = mostCurrent._dbutils._getdbpath(processBA,"",anywheresoftware.b4a.keywords.Common.True);
// The cards/rules database is opened first with the flag set to true, so its version can be read.
_cards_rules_sql.Initialize(_dbpath,"",anywheresoftware.b4a.keywords.Common.True);
// Settings are loaded before the version check, so they are in place even when the database is
// rebuilt.
mostCurrent._common._loadsettings(processBA);
// An outdated cards/rules database is deleted, recreated and reset.
if (_getcardsrulesdbversion()<_requireddbversion) { 
_cardsrulesreset = anywheresoftware.b4a.keywords.Common.True;
_cards_rules_sql.Close();
anywheresoftware.b4a.keywords.Common.File.Delete(_dbpath,"");
_dbpath = mostCurrent._dbutils._getdbpath(processBA,"",anywheresoftware.b4a.keywords.Common.True);
// After deletion the path is resolved again and the database is reopened with the flag set to
// false; renamed cards are then migrated.
_cards_rules_sql.Initialize(_dbpath,"",anywheresoftware.b4a.keywords.Common.False);
mostCurrent._common.migrateRenamedCards(processBA);
 };
// Restores the last favourites list, deck and tab; the tab defaults to "card" when nothing is
// stored.
_currentfavname = mostCurrent._statemanager._getstring(processBA,"CurrentFavName","");
_currentdeckname = mostCurrent._statemanager._getstring(processBA,"CurrentDeckName","");
_currenttab = mostCurrent._statemanager._getstring(processBA,"CurrentTab","card");
return "";
}
public static String  _logcat_logcatdata(byte[] _data,int _count) throws Exception{
if (_logcatenabled) { 
// Decodes only the first _count bytes of the chunk as UTF-8.
_logbuffer.Append(anywheresoftware.b4a.keywords.Common.BytesToString(_data,(int) (0),_count,"utf8"));
// Keeps the buffer bounded to the most recent output.
if (_logbuffer.getLength()>5000) { 
// For example, a length of 5300 removes the first 1300 characters and keeps the newest 4000.
_logbuffer.Remove((int) (0),_logbuffer.getLength()-4000);
 };
 };
return "";
}
public static int  _getcardsrulesdbversion() throws Exception{
String _crdbversion = "";
_crdbversion = "";
_crdbversion = _cards_rules_sql.ExecQuerySingleResult("SELECT version FROM DBVersion");
// A missing or empty version counts as version 1.
if (_crdbversion== null) { 
_crdbversion = "1";};
if (_crdbversion.trim().equals("")) { 
_crdbversion = "1";};
// Parsed as a double and truncated, so "703.0" gives 703. A stored 702 is below the required 703
// and triggers a rebuild. A non-numeric value throws NumberFormatException.
return (int) (Double.parseDouble(_crdbversion));
}
public static String  _service_start(IntentWrapper _startingintent) throws Exception{
// Stops the automatic foreground mode that started the service, leaving it as a plain background
// service.
mostCurrent._service.StopAutomaticForeground();
return "";
}
/**
 * Empty handler.
 */
public static String  _service_destroy() throws Exception{
return "";
}
/**
 * Empty handler; onTaskRemoved raises this event after calling the superclass method.
 */
public static String  _service_taskremoved() throws Exception{
return "";
}
}
