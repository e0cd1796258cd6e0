/*
 * Shows one scrolling list of card rows for the list type given at initialization ("card", "fav"
 * or "deck"), backed by one SQL cursor over the cards database. _initialize must run first: it
 * builds the list, an empty-state label and a letter overlay inside the host panel. _buildlist
 * then runs a query, falls back to an unfiltered query if that fails, and adds one list item per
 * cursor row. The list calls Item_LayoutCreator to build a row panel and Item_ContentFiller to
 * move the shared cursor to a row and fill that panel. Many methods move the same cursor, and the
 * first visible row is stored under "<listType>FirstItem" so a rebuilt list can return to where it
 * was.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * Implements BA.SubDelegator so events raised by its views (named "ULV", "btnImage", "btnAdd",
 * "lblMeasure", "DisapTimer") reach the matching underscore methods by name.
 */
public class ygulv
    extends
        B4AClass.ImplB4AClass
    implements
        BA.SubDelegator
{
    /**
     * Shared by every instance: the first instance fills it by reflection over this class, and
     * later instances pass the cached map straight to the BA constructor.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    /**
     * Creates the BA only once per instance, but runs class_globals on every call, so each
     * _initialize starts from freshly constructed field values.
     */
    private void innerInitialize(BA _ba) throws Exception {
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.ygulv");
            // Only the first instance pays for loadHtSubs; the result is kept in the static field
            // for all later instances.
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In shell mode class_globals is invoked reflectively; otherwise it is raised as an event
        // through the BA.
        if (BA.isShellModeRuntimeCheck(ba)) {
			this.getClass().getMethod("_class_globals", uk.co.lanvevan.yugioh.ygulv.class).invoke(this, new Object[] {null});
		}
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public flm.b4a.ultimatelistview.UltimateListViewWrapper _listview = null;
    /**
     * Item geometry in pixels, converted from dip in _initialize: image column 50dip, row height
     * 75dip, gap 0dip.
     */
    public int _imagewidth = 0;
    public int _itemheight = 0;
    public int _gap = 0;
    public anywheresoftware.b4a.objects.LabelWrapper _measurelabel = null;
    public anywheresoftware.b4a.objects.LabelWrapper _letteroverlay = null;
    /**
     * Starts at -1 so the first scroll event always counts as a new first-visible row and updates
     * the overlay.
     */
    public int _lastscrolleditem = 0;
    /**
     * When true, _ulv_scrolled clears it and ignores that one scroll event.
     */
    public boolean _skipnextscroll = false;
    /**
     * One cursor shared by the whole class; most methods move its position, and those that must
     * not disturb it (GetListAsText, _getcardnames) save and restore it.
     */
    public anywheresoftware.b4a.sql.SQL.CursorWrapper _cardcursor = null;
    /**
     * List index of the expanded row, or -1 for none; the content filler adds the full card text
     * only to this index.
     */
    public int _selecteditem = 0;
    public anywheresoftware.b4a.objects.Timer _disaptimer = null;
    /**
     * One of "card", "fav" or "deck"; chooses the fallback query, the state keys, the quantity
     * source and the empty-list messages.
     */
    public String _listtype = "";
    /**
     * Cache handed to fitTextToLabel on every _setlabeltext call, shared by all rows.
     */
    public anywheresoftware.b4a.objects.collections.Map _measurecache = null;
    /**
     * Backed by a 2dip bitmap in _initialize; only used as the measuring canvas for
     * fitTextToLabel.
     */
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
    /**
     * Row height divided by this gives _spacerlength, splitting a row into three text bands; a
     * 75px panel gives 25px bands.
     */
    public float _heightratio = 0f;
    /**
     * Text area width divided by this gives the layout creator's column width; 450px wide with a
     * 50px image gives (450-50)/4 = 100px.
     */
    public int _columncount = 0;
    public adr.stringfunctions.stringfunctions _s = null;
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _questionbitmap = null;
    /**
     * Set by Item_LayoutCreator and then read by Item_ContentFiller, so rows are filled only after
     * a layout has been created.
     */
    public float _spacerlength = 0f;
    /**
     * Debug switches read by _buildlist; both start false.
     */
    public boolean _debug_forcesqlerror = false;
    public boolean _debug_forcesqlerror_forcesqlerrorfirsttimeonly = false;
    public b4a.example.dateutils _dateutils = null;
    public uk.co.lanvevan.yugioh.main _main = null;
    public uk.co.lanvevan.yugioh.dbutils _dbutils = null;
    public uk.co.lanvevan.yugioh.statemanager _statemanager = null;
    public uk.co.lanvevan.yugioh.actcardview _actcardview = null;
    public uk.co.lanvevan.yugioh.actbackup _actbackup = null;
    public uk.co.lanvevan.yugioh.acthelpscreen _acthelpscreen = null;
    public uk.co.lanvevan.yugioh.actfiltermenu _actfiltermenu = null;
    public uk.co.lanvevan.yugioh.common _common = null;
    public uk.co.lanvevan.yugioh.starter _starter = null;
    public uk.co.lanvevan.yugioh.actsearch _actsearch = null;
    public uk.co.lanvevan.yugioh.httputils2service _httputils2service = null;
    public uk.co.lanvevan.yugioh.xuiviewsutils _xuiviewsutils = null;
/**
 * Resets every field to its default; innerInitialize runs it on each _initialize, replacing the
 * list, labels, cursor, timer and cache with new wrappers.
 */
public String  _class_globals() throws Exception{
_listview = new flm.b4a.ultimatelistview.UltimateListViewWrapper();
_imagewidth = (int) (0);
_itemheight = (int) (0);
_gap = (int) (0);
_measurelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_letteroverlay = new anywheresoftware.b4a.objects.LabelWrapper();
_lastscrolleditem = (int) (-1);
_skipnextscroll = __c.False;
_cardcursor = new anywheresoftware.b4a.sql.SQL.CursorWrapper();
_selecteditem = (int) (-1);
_disaptimer = new anywheresoftware.b4a.objects.Timer();
_listtype = "";
_measurecache = new anywheresoftware.b4a.objects.collections.Map();
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
_heightratio = (float) (3.0);
_columncount = (int) (4);
_s = new adr.stringfunctions.stringfunctions();
_questionbitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_spacerlength = (float) (0.0);
_debug_forcesqlerror = __c.False;
_debug_forcesqlerror_forcesqlerrorfirsttimeonly = __c.False;
return "";
}
/**
 * Delegates to common.fitTextToLabel with the shared measuring canvas and cache and returns its
 * int result; the callers here ignore that value.
 */
public int  _setlabeltext(anywheresoftware.b4a.objects.LabelWrapper _label,String _text,boolean _measure) throws Exception{
return _common.fitTextToLabel(ba,_canvas,_label,_text,_measure,_measurecache);
}
/**
 * Starts the resumable flow, which returns here as soon as it reaches WaitFor.
 */
public void  _btnadd_click() throws Exception{
ResumableSub_btnAdd_Click rsub = new ResumableSub_btnAdd_Click(this);
rsub.resume(ba, null);
}
/**
 * State 0 reads the card, opens the popup and waits for its "complete" event; state 1 runs when
 * the popup completes, stores the result and ends at state -1.
 */
public static class ResumableSub_btnAdd_Click extends BA.ResumableSub {
public ResumableSub_btnAdd_Click(uk.co.lanvevan.yugioh.ygulv parent) {
this.parent = parent;
}
uk.co.lanvevan.yugioh.ygulv parent;
String _name = "";
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
long _itemid = 0L;
uk.co.lanvevan.yugioh.common._byrefboolean _dummy = null;
uk.co.lanvevan.yugioh.clspopupactions _popup = null;
Object _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_name = "";
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"");
// The sender is the add button of a row, whose tag holds the row id set by Item_ContentFiller.
_btn.setObject((android.widget.Button)(parent.__c.Sender(ba)));
_itemid = BA.ObjectToLongNumber(_btn.getTag());
// The row id is used directly as the cursor position, matching how Item_ContentFiller positions
// the cursor.
parent._cardcursor.setPosition((int) (_itemid));
_name = parent._cardcursor.GetString("cardName");
// Saves the scroll position first, so a later _buildlist with startAtZero false can jump back to
// this row through "<listType>FirstItem".
parent._savefirstitem();
_dummy = new uk.co.lanvevan.yugioh.common._byrefboolean();
_popup = new uk.co.lanvevan.yugioh.clspopupactions();
_popup._initialize(ba);
// The popup gets the card name, the list type and a by-ref flag; resumption comes back into state
// 1 with the popup's result.
parent.__c.WaitFor("complete", ba, this, _popup._cardpopupactions(_name,parent._listtype,_dummy));
this.state = 1;
return;
case 1:
//C
this.state = -1;
_result = result[0];
if (true) break;

            }
        }
    }
}
/**
 * Gives the card view the same cursor wrapper object, not a copy, so positioning it here decides
 * which card the card view shows.
 */
public String  _btnimage_click() throws Exception{
anywheresoftware.b4a.objects.ButtonWrapper _btn = null;
int _listitem = 0;
// pass the cursor and list type on to the card view
_actcardview._cursor = _cardcursor;
_actcardview._viewsource = _listtype;
_btn = new anywheresoftware.b4a.objects.ButtonWrapper();
_btn.Initialize(ba,"");
_btn.setObject((android.widget.Button)(__c.Sender(ba)));
// The tag was set to the row id in Item_ContentFiller and doubles as the cursor row.
_listitem = (int) (BA.ObjectToNumber(_btn.getTag()));
_cardcursor.setPosition(_listitem);
__c.StartActivity(ba,"actCardView");
return "";
}
/**
 * Rebuilds the list for a query and returns its row count as a string. Order matters: the old
 * async loading, content and disk cache are cleared before the old cursor closes, and the new
 * cursor must exist before any row count or clamping. With startAtZero false the previous cursor
 * position, selection and first visible item are kept within the new row range.
 */
public String  _buildlist(String _query,boolean _startatzero) throws Exception{
String _listname = "";
int _rowcount = 0;
int _firstitem = 0;
String _therowcount = "";
_common.logTrace(ba,"BuildList - IN");
// Stops item loading and clears cached content before the cursor they read from is closed and
// replaced.
_listview.StopAsyncLoading();
_listview.ClearContent(ba);
_listview.CloseCache(__c.True);
_listview.ReopenDiskCache(ba);
// Readable name used only in the error messages; an unknown list type keeps its raw value.
_listname = _listtype;
switch (BA.switchObjectToInt(_listtype,"card","fav","deck")) {
case 0:
_listname = "Cards";
 break;
case 1:
_listname = "Lists";
 break;
case 2:
_listname = "Decks";
 break;
}
;
// Closes the previous cursor before a new one replaces it.
if (_cardcursor.IsInitialized()) { 
_cardcursor.Close();};
// debug switches: replace the query with an invalid one, optionally failing outside the retry
if (_debug_forcesqlerror) { 
_query = "Force Error";
if (_debug_forcesqlerror_forcesqlerrorfirsttimeonly) { 
_cardcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _starter._cards_rules_sql.ExecQuery("Force Error")));
 };
 };
try { 
// On success the catch is skipped and the passed query stays as the list's query.
_cardcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _starter._cards_rules_sql.ExecQuery(_query)));
 } 
       catch (Exception e74) {
			ba.setLastException(e74);
// the query failed: fall back to the unfiltered query and remember it
switch (BA.switchObjectToInt(_listtype,"card","fav","deck")) {
case 0:
// Rebuilds the query with False passed and stores it under the list's query key, so the fallback
// replaces the saved query and not only this run.
_query = BA.ObjectToString(_common.buildCardsQuery(ba,__c.False));
_statemanager._setstring(ba,"cardQuery",_query);
 break;
case 1:
_query = BA.ObjectToString(_common.buildFavQuery(ba,__c.False));
_statemanager._setstring(ba,"favQuery",_query);
 break;
case 2:
_query = BA.ObjectToString(_common.buildDeckQuery(ba,__c.False));
_statemanager._setstring(ba,"deckQuery",_query);
 break;
}
;
__c.MsgboxAsync(BA.ObjectToCharSequence("The app will now try again without Filters"+__c.CRLF+"Please check your Filters for "+_listname),BA.ObjectToCharSequence("Error getting cards for "+_listname),ba);
// The retry runs outside the try, so if it also throws the exception leaves _buildlist.
_cardcursor = (anywheresoftware.b4a.sql.SQL.CursorWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.sql.SQL.CursorWrapper(), _starter._cards_rules_sql.ExecQuery(_query)));
// The fallback result has other rows, so the old position and first item are dropped.
_startatzero = __c.True;
 };
_rowcount = _cardcursor.getRowCount();
// Fresh start: cursor on row 0, no expanded row, stored first item 0.
if (_startatzero) { 
_cardcursor.setPosition((int) (0));
_selecteditem = (int) (-1);
_statemanager._setstring(ba,_listtype+"FirstItem",BA.NumberToString(0));
 }else {
// Clamps the cursor into range; with 10 rows a position of 14 becomes 9, and with 0 rows it first
// becomes -1 and the next check sets it to 0.
if (_cardcursor.getPosition()>(_rowcount-1)) { 
_cardcursor.setPosition((int) ((_rowcount-1)));
 };
if (_cardcursor.getPosition()<0) { 
_cardcursor.setPosition((int) (0));
 };
// An expanded row beyond the new last row would point at another card, so the selection is
// cleared.
if (_selecteditem>(_rowcount-1)) { 
_selecteditem = (int) (-1);
 };
// The stored value is a string, parsed as a double and truncated; clamping writes back to the
// state only, and the JumpTo below reads it from the state again, so stored 25 with 10 rows jumps
// to 9.
_firstitem = (int) (Double.parseDouble(_statemanager._getstring(ba,_listtype+"FirstItem",BA.NumberToString(0))));
if (_firstitem<0) { 
_statemanager._setstring(ba,_listtype+"FirstItem",BA.NumberToString(0));
 };
if (_firstitem>(_rowcount-1)) { 
_statemanager._setstring(ba,_listtype+"FirstItem",BA.NumberToString((_rowcount-1)));
 };
 };
// Writes the clamped values and any fallback query to storage.
_statemanager._savestate(ba);
_therowcount = BA.NumberToString(_rowcount);
// Adds one "CardListLayout" item per cursor row, then jumps to the stored first visible row.
if (_rowcount>0) { 
_measurelabel.setVisible(__c.False);
_measurelabel.SendToBack();
_listview.BulkAddItems(_rowcount,"CardListLayout",(int) (0));
_listview.JumpTo((int) (Double.parseDouble(_statemanager._getstring(ba,_listtype+"FirstItem",BA.NumberToString(0)))),__c.False);
 }else {
// nothing to show: explain why in the measure label
if (_listtype.equals("card")) { 
_measurelabel.setText(BA.ObjectToCharSequence("NO CARDS MATCH YOUR CURRENT FILTERS OR SEARCH"));
 }else if(_listtype.equals("fav")) { 
if (_starter._currentfavname.equals("")) { 
if (_common.getFavNames(ba).getSize()==0) { 
_measurelabel.setText(BA.ObjectToCharSequence("NO LISTS FOUND"+__c.CRLF+"Use 'New List' to create a new List"));
 }else {
_measurelabel.setText(BA.ObjectToCharSequence("NO LIST LOADED"+__c.CRLF+"Use 'Load List' to load an existing List"+__c.CRLF+"Use 'New List' to create a new List"));
 };
 }else if (_common.getFavCardNames(ba).getSize()==0) { 
_measurelabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST"+__c.CRLF+"To add a card to this List 'Press and Hold' on a card from the main Cards or from a Deck and select 'Add to List'"+__c.CRLF+"To modify a card when it is in this List 'Press and Hold' on the card"));
 }else {
_measurelabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS LIST MATCH YOUR CURRENT FILTERS"));
 };
 }else if(_listtype.equals("deck")) { 
if (_starter._currentdeckname.equals("")) { 
if (_common.getDeckNames(ba).getSize()==0) { 
_measurelabel.setText(BA.ObjectToCharSequence("NO DECKS FOUND"+__c.CRLF+"Use 'New Deck' to create a new Deck"));
 }else {
_measurelabel.setText(BA.ObjectToCharSequence("NO DECK LOADED"+__c.CRLF+"Use 'Load Deck' to load an existing Deck"+__c.CRLF+"Use 'New Deck' to create a new Deck"));
 };
 }else if (_common.getDeckCardNames(ba,"").getSize()==0) { 
_measurelabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK"+__c.CRLF+"To add a card to this Deck 'Press and Hold' on a card from the main Cards or from a List and select 'Add to Deck'"+__c.CRLF+"To modify a card when it is in this Deck 'Press and Hold' on the card"));
 }else {
_measurelabel.setText(BA.ObjectToCharSequence("NO CARDS IN THIS DECK MATCH YOUR CURRENT FILTERS"));
 };
 };
// The label sits in front of the list; long-pressing it opens the filter menu through
// _lblmeasure_longclick.
_measurelabel.setVisible(__c.True);
_measurelabel.BringToFront();
 };
_common.logTrace(ba,"BuildList - OUT");
return _therowcount;
}
/**
 * Runs once per start: the timer switches itself off, then hides the letter overlay.
 */
public String  _disaptimer_tick() throws Exception{
_disaptimer.setEnabled(__c.False);
_letteroverlay.setVisible(__c.False);
return "";
}
/**
 * Needs a cursor from _buildlist.
 */
public int  _getcursorrowcount() throws Exception{
return _cardcursor.getRowCount();
}
public int  _getfirstvisibleposition() throws Exception{
return _listview.GetFirstVisiblePosition();
}
/**
 * Returns a wrapper the caller waits on for the text; with doEvts true the loop yields after every
 * row so the UI stays responsive on long lists.
 */
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _getlistastext(boolean _doevts) throws Exception{
ResumableSub_GetListAsText rsub = new ResumableSub_GetListAsText(this,_doevts);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
/**
 * Loop as a state machine: 0 sets up, 1 sets the bounds, 11 tests the index, 3 appends a row, 4
 * and 6 optionally sleep, 13 resumes, 9 and 12 step the index, 10 restores the cursor and returns
 * the text. With 2 rows, i runs 0 and 1, then at 2 state 11 falls to 10.
 */
public static class ResumableSub_GetListAsText extends BA.ResumableSub {
public ResumableSub_GetListAsText(uk.co.lanvevan.yugioh.ygulv parent,boolean _doevts) {
this.parent = parent;
this._doevts = _doevts;
}
uk.co.lanvevan.yugioh.ygulv parent;
boolean _doevts;
int limit10;
int step10;
int _curpos = 0;
anywheresoftware.b4a.keywords.StringBuilderWrapper _textlist = null;
String _cardname = "";
int _cardqty = 0;
int _i = 0;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
parent.__c.ReturnFromResumableSub(this,null);return;}
case 0:
//C
this.state = 1;
// Saved because the loop moves the shared cursor; state 10 puts it back.
_curpos = parent._cardcursor.getPosition();
_textlist = new anywheresoftware.b4a.keywords.StringBuilderWrapper();
_textlist.Initialize();
_cardname = "";
_cardqty = (int) (0);
_i = (int) (0);
// The header always uses the current list name.
_textlist.Append("List Name : ").Append(parent._starter._currentfavname).Append(parent.__c.CRLF);
if (true) break;

case 1:
//for
this.state = 10;
this.step10 = 1;
// An empty cursor gives a limit of -1, so the body never runs and only the header is returned.
this.limit10 = (int) (parent._cardcursor.getRowCount()-1);
_i = (int) (0) ;
this.state = 11;
if (true) break;

case 3:
//C
this.state = 4;
parent._cardcursor.setPosition(_i);
_cardname = parent._cardcursor.GetString("cardName");
// Each quantity comes from the current list, giving lines like "2x Name" followed by a blank line.
_cardqty = parent._common.getFavCardQty(ba,_cardname);
_textlist.Append(BA.NumberToString(_cardqty)).Append("x ").Append(_cardname).Append(parent.__c.CRLF);
_textlist.Append(parent.__c.CRLF);
if (true) break;

case 4:
//if
this.state = 9;
if (_doevts) { 
this.state = 6;
}if (true) break;

case 6:
//C
this.state = 9;
// give the UI a chance to process events
parent.__c.Sleep(ba,this,(int) (0));
this.state = 13;
return;
case 13:
//C
this.state = 9;
if (true) break;

case 9:
//C
this.state = 12;
if (true) break;

case 10:
//C
this.state = -1;
// Restores the caller's cursor position before handing back the text.
parent._cardcursor.setPosition(_curpos);
parent.__c.ReturnFromResumableSub(this,_textlist.ToString());return;

case 11:
//C
this.state = 10;
if ((this.step10 > 0 && _i <= this.limit10) || (this.step10 < 0 && _i >= this.limit10)) this.state = 3;
if (true) break;

case 12:
//C
this.state = 11;
_i = _i + 0 + this.step10 ;
if (true) break;

            }
        }
    }
}
/**
 * Collects card names in cursor order and restores the cursor position. A repeated name raises one
 * async message per repeat but is still added, so the list always has one entry per row. IndexOf
 * scans the list, so the checks grow with the square of the row count.
 */
public anywheresoftware.b4a.objects.collections.List  _getcardnames() throws Exception{
anywheresoftware.b4a.objects.collections.List _l = null;
int _curpos = 0;
int _i = 0;
String _cardname = "";
_l = new anywheresoftware.b4a.objects.collections.List();
_l.Initialize();
_curpos = _cardcursor.getPosition();
{
final int step3 = 1;
final int limit3 = (int) (_cardcursor.getRowCount()-1);
_i = (int) (0) ;
for (;_i <= limit3 ;_i = _i + step3 ) {
_cardcursor.setPosition(_i);
_cardname = _cardcursor.GetString("cardName");
// report duplicate card names
if (_l.IndexOf(_cardname)>-1) { 
__c.MsgboxAsync(BA.ObjectToCharSequence(_cardname),BA.ObjectToCharSequence("Repeat CardName"),ba);
 };
_l.Add(_cardname);
 }
};
_cardcursor.setPosition(_curpos);
return _l;
}
/**
 * The host panel receives the list at _l, _t with size _w by _h, plus the empty-state label and
 * letter overlay placed from the panel's origin; _lt sets the list type. innerInitialize must come
 * first because its field reset would otherwise discard the setup below.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _thepanel,int _l,int _t,int _w,int _h,String _lt) throws Exception{
innerInitialize(_ba);
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
anywheresoftware.b4a.objects.drawable.BitmapDrawable _divider = null;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bd = null;
anywheresoftware.b4a.agraham.reflection.Reflection _conf = null;
_s._initialize(ba);
_measurecache.Initialize();
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// A tiny 2dip mutable bitmap is enough, since the canvas is only used to measure text.
_b.InitializeMutable(__c.DipToCurrent((int) (2)),__c.DipToCurrent((int) (2)));
_canvas.Initialize2((android.graphics.Bitmap)(_b.getObject()));
_questionbitmap.Initialize(__c.File.getDirAssets(),"q_a.png");
// The "lblMeasure" event name routes this label's long click to _lblmeasure_longclick.
_measurelabel.Initialize(ba,"lblMeasure");
_measurelabel.setTextSize((float) (15));
_measurelabel.setTypeface(__c.Typeface.CreateNew(__c.Typeface.SANS_SERIF,__c.Typeface.STYLE_BOLD));
_measurelabel.setColor(__c.Colors.Black);
_measurelabel.setTextColor(__c.Colors.White);
_measurelabel.setVisible(__c.False);
_measurelabel.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_common.removeTextPadding(ba,(android.widget.TextView)(_measurelabel.getObject()));
_listtype = _lt;
// Restores the expanded row from "<listType>TextedItem", defaulting to -1 (none).
_selecteditem = (int) (Double.parseDouble(_statemanager._getstring(ba,_listtype+"TextedItem",BA.NumberToString(-1))));
// With a gap of 0 every gap term in the row layout arithmetic adds nothing.
_gap = __c.DipToCurrent((int) (0));
_imagewidth = __c.DipToCurrent((int) (50));
_itemheight = __c.DipToCurrent((int) (75));
// The "ULV" event name routes item click, long click, scroll and out-of-memory events to the _ulv_
// methods.
_listview.Initialize(ba,(byte)(0),0,"","ULV");
_listview.FastScroller(__c.True);
// Names the subs that build and fill each row panel of this layout, with base row height
// _itemheight.
_listview.AddLayout("CardListLayout","Item_LayoutCreator","Item_ContentFiller",_itemheight,__c.True);
_listview.setDividerHeight(__c.DipToCurrent((int) (4)));
_listview.setColor(__c.Colors.RGB((int) (200),(int) (200),(int) (228)));
_listview.FadingEdges(__c.False);
_divider = new anywheresoftware.b4a.objects.drawable.BitmapDrawable();
_divider.Initialize((android.graphics.Bitmap)(__c.LoadBitmap(__c.File.getDirAssets(),"splitter.png").getObject()));
_listview.setDividerDrawable(_divider.getObject());
_bd = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
// Light grey background with 20dip corners for the letter overlay.
_bd.Initialize(__c.Colors.LightGray,__c.DipToCurrent((int) (20)));
_letteroverlay.Initialize(ba,"");
_letteroverlay.setBackground((android.graphics.drawable.Drawable)(_bd.getObject()));
_letteroverlay.setColor(__c.Colors.ARGB((int) (192),(int) (192),(int) (192),(int) (192)));
_letteroverlay.setGravity(__c.Gravity.CENTER);
_letteroverlay.setTextColor(__c.Colors.Black);
_letteroverlay.setTextSize((float) (24));
_letteroverlay.setTypeface(__c.Typeface.DEFAULT_BOLD);
_letteroverlay.setVisible(__c.False);
_thepanel.AddView((android.view.View)(_listview.getObject()),_l,_t,_w,_h);
_thepanel.AddView((android.view.View)(_measurelabel.getObject()),_gap,(int) (0),(int) (_w-(_gap*2)),_h);
// Centres a 70x60dip overlay: left is w/2 - 35dip and top is h/2 - 30dip, so at density 1 with
// w=400 the left edge is 165.
_thepanel.AddView((android.view.View)(_letteroverlay.getObject()),(int) (_w/(double)2-__c.DipToCurrent((int) (35))),(int) (_h/(double)2-__c.DipToCurrent((int) (30))),__c.DipToCurrent((int) (70)),__c.DipToCurrent((int) (60)));
// the letter overlay hides after the system scroll delay
_conf = new anywheresoftware.b4a.agraham.reflection.Reflection();
// Gets ViewConfiguration for this context through reflection, so the overlay timer can use the
// system's scroll delay in milliseconds.
_conf.Target = _conf.RunStaticMethod("android.view.ViewConfiguration","get",new Object[] {_conf.GetContext(ba)},new String[] {"android.content.Context"});
// The timer is set up only if it is not already initialized.
if (__c.Not(_disaptimer.IsInitialized())) { 
_disaptimer.Initialize(ba,"DisapTimer",BA.ObjectToLongNumber(_conf.RunMethod("getScrollDefaultDelay")));
 };
return "";
}
/**
 * Fills one row panel for list position _index, using _id as the cursor row. Views are reached by
 * their index in the panel, 0 to 13, in the order Item_LayoutCreator added them. Each card type
 * branch sets the visibility and position of the views it uses, so nothing left from an earlier
 * fill of the same panel carries over.
 */
public String  _item_contentfiller(long _id,String _layout,anywheresoftware.b4a.objects.PanelWrapper _pnllayout,int _index) throws Exception{
String _name = "";
int _ps = 0;
String _displayname = "";
String _cardimagename = "";
String _cardtype = "";
anywheresoftware.b4a.objects.ImageViewWrapper _cardimage = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
String _imagefilename = "";
anywheresoftware.b4a.objects.LabelWrapper _cname = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartfront = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr1 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartlr = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr2 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartrr = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr3 = null;
anywheresoftware.b4a.objects.LabelWrapper _cmisc = null;
anywheresoftware.b4a.objects.LabelWrapper _cstats = null;
int _typecolour = 0;
boolean _ispend = false;
String _attribute = "";
String _info = "";
String _atk = "";
String _def = "";
boolean _islink = false;
boolean _isxyz = false;
String _penscale = "";
float _splitwidth = 0f;
String _level = "";
String _spelltype = "";
int _spellcolour = 0;
String _linkr = "";
String _linkd = "";
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _linkarrows = null;
int _bgcolour = 0;
anywheresoftware.b4a.objects.ButtonWrapper _btnimage = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnadd = null;
anywheresoftware.b4a.objects.LabelWrapper _cqty = null;
int _qty = 0;
anywheresoftware.b4a.objects.LabelWrapper _ctext = null;
String _text = "";
String _texttype = "";
String _qtextsets = "";
String _martj = "";
String _suppj = "";
String _relj = "";
String _tempjoin = "";
anywheresoftware.b4a.agraham.richstring.RichStringBuilder.RichString _qtext = null;
int _bgc = 0;
anywheresoftware.b4a.objects.StringUtils _measure = null;
anywheresoftware.b4a.agraham.reflection.Reflection _reflection = null;
int _textheight = 0;
_cardcursor.setPosition((int) (_id));
_name = _cardcursor.GetString("cardName");
// the displayed name drops everything from "~" on
_ps = _name.indexOf("~");
if (_ps>-1) { 
_displayname = _name.substring((int) (0),_ps);
 }else {
_displayname = _name;
 };
_cardimagename = _cardcursor.GetString("cardImageName");
_cardtype = _cardcursor.GetString("cardType");
_cardimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cardimage.Initialize(ba,"");
_cardimage.setObject((android.widget.ImageView)(_pnllayout.GetView((int) (0)).getObject()));
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// The image file is the base name plus ".jpg" from assets, sampled to the image view's size; a
// missing or unreadable file leaves the view empty.
_imagefilename = _common._imagebasename(ba,_cardimagename)+".jpg";
try { 
_b.InitializeSample(__c.File.getDirAssets(),_imagefilename,_cardimage.getWidth(),_cardimage.getHeight());
_cardimage.setBitmap((android.graphics.Bitmap)(_b.getObject()));
 } 
       catch (Exception e11) {
			ba.setLastException(e11);
_cardimage.setBitmap((android.graphics.Bitmap)(__c.Null));
 };
_cname = new anywheresoftware.b4a.objects.LabelWrapper();
_cname.Initialize(ba,"");
_cname.setObject((android.widget.TextView)(_pnllayout.GetView((int) (1)).getObject()));
_setlabeltext(_cname,_displayname,__c.False);
_cartfront = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cartlr = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cartrr = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cattr1 = new anywheresoftware.b4a.objects.LabelWrapper();
_cattr2 = new anywheresoftware.b4a.objects.LabelWrapper();
_cattr3 = new anywheresoftware.b4a.objects.LabelWrapper();
_cmisc = new anywheresoftware.b4a.objects.LabelWrapper();
_cstats = new anywheresoftware.b4a.objects.LabelWrapper();
_cartfront.Initialize(ba,"");
_cartfront.setObject((android.widget.ImageView)(_pnllayout.GetView((int) (2)).getObject()));
_cartfront.setVisible(__c.True);
_cattr1.Initialize(ba,"");
_cattr1.setObject((android.widget.TextView)(_pnllayout.GetView((int) (3)).getObject()));
_cattr1.setVisible(__c.True);
_cartlr.Initialize(ba,"");
_cartlr.setObject((android.widget.ImageView)(_pnllayout.GetView((int) (4)).getObject()));
_cartlr.setVisible(__c.True);
_cattr2.Initialize(ba,"");
_cattr2.setObject((android.widget.TextView)(_pnllayout.GetView((int) (5)).getObject()));
_cattr2.setVisible(__c.True);
_cartrr.Initialize(ba,"");
_cartrr.setObject((android.widget.ImageView)(_pnllayout.GetView((int) (6)).getObject()));
_cartrr.setVisible(__c.True);
_cattr3.Initialize(ba,"");
_cattr3.setObject((android.widget.TextView)(_pnllayout.GetView((int) (7)).getObject()));
_cattr3.setVisible(__c.True);
_cmisc.Initialize(ba,"");
_cmisc.setObject((android.widget.TextView)(_pnllayout.GetView((int) (8)).getObject()));
_cmisc.setVisible(__c.True);
_cstats.Initialize(ba,"");
_cstats.setObject((android.widget.TextView)(_pnllayout.GetView((int) (9)).getObject()));
_cstats.setVisible(__c.True);
// SPELL and TRAP share one branch; MONSTER, TOKEN and SKILL each have their own, and any other
// type hides every detail view.
switch (BA.switchObjectToInt(_cardtype,"SPELL","TRAP","MONSTER","TOKEN","SKILL")) {
case 0:
case 1: {
_spelltype = _cardcursor.GetString("spellType");
// Two equal halves of the text area: width 400, image 50 and spacer 25 give (400-50-50)/2 - 0 =
// 150.
_splitwidth = (float) ((_pnllayout.getWidth()-_imagewidth-_spacerlength*2)/(double)2-_gap);
_cattr1.setWidth((int) (_splitwidth));
_cattr2.setWidth((int) (_splitwidth));
_cattr1.setLeft((int) (_imagewidth+_spacerlength+_gap));
// With those numbers attr2 starts at 50+50+150 = 250 and the left icon at 50+150+25 = 225, just in
// front of attr2.
_cattr2.setLeft((int) (_imagewidth+(_spacerlength*2)+_splitwidth+_gap));
_cartlr.setLeft((int) (_imagewidth+_splitwidth+_spacerlength));
_cattr3.setVisible(__c.False);
_cartrr.setVisible(__c.False);
_cmisc.setVisible(__c.False);
_cstats.setVisible(__c.False);
if (_cardtype.equals("SPELL")) { 
_spellcolour = _common.spellColor;
_cartfront.setBitmap((android.graphics.Bitmap)(_common.spellIcon.getObject()));
 }else {
_spellcolour = _common.trapColor;
_cartfront.setBitmap((android.graphics.Bitmap)(_common.trapIcon.getObject()));
 };
_cname.setTextColor(__c.Colors.White);
_setlabeltext(_cattr1,_cardtype,__c.True);
_setlabeltext(_cattr2,_spelltype,__c.True);
// Sub-types with an icon set it; "Normal" hides the icon, and an unknown sub-type also hides it
// and logs.
switch (BA.switchObjectToInt(_spelltype,"Equip","Field","Quick-Play","Ritual","Continuous","Counter","Normal")) {
case 0:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.equipIcon.getObject()));
 break;
case 1:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.fieldIcon.getObject()));
 break;
case 2:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.quickplayIcon.getObject()));
 break;
case 3:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.ritualIcon.getObject()));
 break;
case 4:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.continuousIcon.getObject()));
 break;
case 5:
_cartlr.setBitmap((android.graphics.Bitmap)(_common.counterIcon.getObject()));
 break;
case 6:
_cartlr.setVisible(__c.False);
 break;
default:
_cartlr.setVisible(__c.False);
__c.LogImpl("239125094","Unknown Spell/Trap Type",0);
 break;
}
;
// Spells and traps pass an empty info string, and _info is cleared so later colour choices see no
// monster info.
_typecolour = _common.getTypeColor(ba,_cardtype,"");
_info = "";
_ispend = __c.False;
 break; }
case 2: {
_attribute = _cardcursor.GetString("monsterAttribute");
_info = _cardcursor.GetString("monsterInfo");
_atk = _cardcursor.GetString("monsterATK");
_def = _cardcursor.GetString("monsterDEF");
// Link, Xyz and Pendulum are found by substring in the info text, so one card can set several
// flags.
_islink = _info.contains("Link");
_isxyz = _info.contains("Xyz");
_ispend = _info.contains("Pendulum");
_setlabeltext(_cmisc,_common.normalizeTypeText(ba,_info),__c.True);
_setlabeltext(_cstats,_atk+"/"+_def,__c.True);
if (_ispend) { 
// pendulum monsters also show their scale on the right
_penscale = _cardcursor.GetString("monsterPenScale");
// Pendulum rows leave room for four spacers: (400-50-100)/2 = 125, so attr2 starts at 225, the
// right icon at 350 and the scale label at 375.
_splitwidth = (float) ((_pnllayout.getWidth()-_imagewidth-_spacerlength*4)/(double)2);
_cattr1.setWidth((int) (_splitwidth-_gap));
_cattr2.setWidth((int) (_splitwidth-_gap));
_cattr1.setLeft((int) (_imagewidth+_spacerlength+_gap));
_cattr2.setLeft((int) (_imagewidth+(_spacerlength*2)+_splitwidth+_gap));
_cartlr.setLeft((int) (_imagewidth+_splitwidth+_spacerlength));
_cartrr.setLeft((int) (_cattr2.getLeft()+_splitwidth));
_cattr3.setLeft((int) (_cartrr.getLeft()+_spacerlength));
_setlabeltext(_cattr3,_penscale,__c.True);
 }else {
_splitwidth = (float) ((_pnllayout.getWidth()-_imagewidth-_spacerlength*2)/(double)2);
_cattr1.setWidth((int) (_splitwidth-_gap));
_cattr2.setWidth((int) (_splitwidth-_gap));
_cattr1.setLeft((int) (_imagewidth+_spacerlength+_gap));
_cattr2.setLeft((int) (_imagewidth+(_spacerlength*2)+_splitwidth+_gap));
_cartlr.setLeft((int) (_imagewidth+_splitwidth+_spacerlength));
_cattr3.setVisible(__c.False);
_cartrr.setVisible(__c.False);
 };
// Xyz and Link rows use white name text; other monsters use black.
if (!_isxyz && !_islink) { 
_cname.setTextColor(__c.Colors.Black);
 }else {
_cname.setTextColor(__c.Colors.White);
 };
_setlabeltext(_cattr1,_attribute,__c.True);
// An unknown attribute hides the front icon and logs.
switch (BA.switchObjectToInt(_attribute,"DARK","DIVINE","EARTH","FIRE","LIGHT","WATER","WIND")) {
case 0:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.darkIcon.getObject()));
 break;
case 1:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.divineIcon.getObject()));
 break;
case 2:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.earthIcon.getObject()));
 break;
case 3:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.fireIcon.getObject()));
 break;
case 4:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.lightIcon.getObject()));
 break;
case 5:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.waterIcon.getObject()));
 break;
case 6:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.windIcon.getObject()));
 break;
default:
_cartfront.setVisible(__c.False);
__c.LogImpl("239125165","Unknown Monster Type",0);
 break;
}
;
// Link monsters use an arrow image from "link" plus the direction string plus ".png"; others show
// a rank or level icon with the level field.
if (_islink) { 
_linkr = _cardcursor.GetString("monsterLinkRating");
_linkd = _cardcursor.GetString("monsterLinkDirs");
_linkarrows = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
_linkarrows.Initialize(__c.File.getDirAssets(),"link"+_linkd+".png");
_cartlr.setBitmap((android.graphics.Bitmap)(_linkarrows.getObject()));
_setlabeltext(_cattr2,"Link "+_linkr,__c.True);
 }else {
_level = _cardcursor.GetString("monsterLevel");
if (_isxyz) { 
_cartlr.setBitmap((android.graphics.Bitmap)(_common.rankIcon.getObject()));
_setlabeltext(_cattr2,"Rank "+_level,__c.True);
 }else {
_cartlr.setBitmap((android.graphics.Bitmap)(_common.levelIcon.getObject()));
_setlabeltext(_cattr2,"Level "+_level,__c.True);
 };
 };
_typecolour = _common.getTypeColor(ba,_cardtype,_info);
 break; }
// Tokens show attribute, type text and ATK/DEF, with no level icon or second attribute.
case 3: {
_attribute = _cardcursor.GetString("monsterAttribute");
_info = _cardcursor.GetString("monsterInfo");
_atk = _cardcursor.GetString("monsterATK");
_def = _cardcursor.GetString("monsterDEF");
_typecolour = _common.tokenColor;
_cname.setTextColor(__c.Colors.Black);
_cartfront.setVisible(__c.True);
switch (BA.switchObjectToInt(_attribute,"DARK","DIVINE","EARTH","FIRE","LIGHT","WATER","WIND")) {
case 0:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.darkIcon.getObject()));
 break;
case 1:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.divineIcon.getObject()));
 break;
case 2:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.earthIcon.getObject()));
 break;
case 3:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.fireIcon.getObject()));
 break;
case 4:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.lightIcon.getObject()));
 break;
case 5:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.waterIcon.getObject()));
 break;
case 6:
_cartfront.setBitmap((android.graphics.Bitmap)(_common.windIcon.getObject()));
 break;
default:
_cartfront.setVisible(__c.False);
 break;
}
;
_cartlr.setVisible(__c.False);
_cartrr.setVisible(__c.False);
_cattr1.setWidth((int) ((float) ((_pnllayout.getWidth()-_imagewidth-_spacerlength*2)/(double)2)-_gap));
_cattr1.setLeft((int) (_imagewidth+_spacerlength+_gap));
_cattr1.setVisible(__c.True);
_setlabeltext(_cattr1,_attribute,__c.True);
_cattr2.setVisible(__c.False);
_cattr3.setVisible(__c.False);
_cmisc.setVisible(__c.True);
_setlabeltext(_cmisc,_common.normalizeTypeText(ba,_info),__c.True);
_cstats.setVisible(__c.True);
_setlabeltext(_cstats,_atk+"/"+_def,__c.True);
_ispend = __c.False;
 break; }
// Skills show only the type text on a grey name bar.
case 4: {
_info = _cardcursor.GetString("monsterInfo");
_typecolour = _common.greyColor;
_cname.setTextColor(__c.Colors.White);
_cartfront.setVisible(__c.False);
_cartlr.setVisible(__c.False);
_cartrr.setVisible(__c.False);
_cattr1.setVisible(__c.False);
_cattr2.setVisible(__c.False);
_cattr3.setVisible(__c.False);
_cmisc.setVisible(__c.True);
_setlabeltext(_cmisc,_common.normalizeTypeText(ba,_info),__c.True);
_cstats.setVisible(__c.False);
_ispend = __c.False;
 break; }
// Any other card type shows only the image and name.
default: {
_ispend = __c.False;
_cartfront.setVisible(__c.False);
_cartlr.setVisible(__c.False);
_cartrr.setVisible(__c.False);
_cattr1.setVisible(__c.False);
_cattr2.setVisible(__c.False);
_cattr3.setVisible(__c.False);
_cmisc.setVisible(__c.False);
_cstats.setVisible(__c.False);
_typecolour = _common.greyColor;
_info = "";
 break; }
}
;
// pendulum monsters get the spell colour as panel background
if (_ispend) { 
_bgcolour = _common.spellColor;
 }else {
_bgcolour = _typecolour;
 };
// The panel gets the colour lightened by 0.75 and the name bar the full colour, which keeps the
// name bar distinct.
_pnllayout.setColor(_common.lightenColor(ba,_bgcolour,(float) (0.75)));
_cname.setColor(_typecolour);
_btnimage = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnimage.Initialize(ba,"");
_btnimage.setObject((android.widget.Button)(_pnllayout.GetView((int) (10)).getObject()));
// Both buttons carry the row id, which their click handlers use as the cursor position.
_btnimage.setTag(_id);
_btnadd = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnadd.Initialize(ba,"");
_btnadd.setObject((android.widget.Button)(_pnllayout.GetView((int) (11)).getObject()));
_btnadd.setTag(_id);
_cqty = new anywheresoftware.b4a.objects.LabelWrapper();
_cqty.Initialize(ba,"");
_cqty.setObject((android.widget.TextView)(_pnllayout.GetView((int) (12)).getObject()));
// Quantities come from the loaded deck or list, or from the collection on the main list when card
// counts are enabled; otherwise 0.
if (_listtype.equals("deck")) { 
_qty = _common.getDeckCardQty(ba,_name);
 }else if(_listtype.equals("fav")) { 
_qty = _common.getFavCardQty(ba,_name);
 }else if(_listtype.equals("card") && _common._iscardcountenabled(ba)) { 
_qty = _common.getCollectionQty(ba,_name);
 }else {
_qty = (int) (0);
 };
// do not show the quantity if it is 0
if (_qty==0) { 
_cqty.setVisible(__c.False);
 }else {
_cqty.setVisible(__c.True);
_setlabeltext(_cqty,BA.NumberToString(_qty)+"x",__c.True);
 };
_ctext = new anywheresoftware.b4a.objects.LabelWrapper();
_ctext.Initialize(ba,"");
_ctext.setObject((android.widget.TextView)(_pnllayout.GetView((int) (13)).getObject()));
// the selected item is expanded with the full card text
if (_selecteditem==_index) { 
_text = _cardcursor.GetString("cardText");
_penscale = _cardcursor.GetString("monsterPenScale");
_texttype = _cardcursor.GetString("cardType");
if (!_penscale.equals("-")) { 
// A scale of "4" adds "4B◆ <pendulum text> R◆4" and a blank line before the card text.
_text = _penscale+"B\u25c6 "+_cardcursor.GetString("monsterPenText")+" R\u25c6"+_penscale+" "+__c.CRLF+__c.CRLF+_text;
 };
// "[Set A][Set B]" becomes "Set A" and "Set B" on separate lines.
_qtextsets = _cardcursor.GetString("cardSets").replace("][",__c.CRLF).replace("]","").replace("[","");
if (_qtextsets.equals("-")) { 
_text = _text+__c.CRLF+__c.CRLF+"(Not in any Sets)";
 }else {
_text = _text+__c.CRLF+__c.CRLF+"Sets"+__c.CRLF+_qtextsets;
 };
_martj = _cardcursor.GetString("memberArchetypes");
_suppj = _cardcursor.GetString("supportArchetypes");
_relj = _cardcursor.GetString("relatedArchetypes");
_martj = _martj.replace("][",__c.CRLF).replace("]","").replace("[","");
_suppj = _suppj.replace("][",__c.CRLF).replace("]","").replace("[","");
_relj = _relj.replace("][",__c.CRLF).replace("]","").replace("[","");
// Only when all three archetype fields are "-" is the single "(Not in any Archetypes)" line added.
if (_martj.equals("-") && _suppj.equals("-") && _relj.equals("-")) { 
_text = _text+__c.CRLF+__c.CRLF+"(Not in any Archetypes)";
 }else {
// blank line before the first archetype section, single line breaks after that
_tempjoin = __c.CRLF+__c.CRLF;
if (!_martj.equals("-")) { 
_text = _text+__c.CRLF+__c.CRLF+"Member Archetypes"+__c.CRLF+_martj;
_tempjoin = __c.CRLF;
 };
if (!_suppj.equals("-")) { 
_text = _text+_tempjoin+"Supports Archetypes"+__c.CRLF+_suppj;
_tempjoin = __c.CRLF;
 };
if (!_relj.equals("-")) { 
_text = _text+_tempjoin+"Related Archetypes"+__c.CRLF+_relj;
 };
 };
_qtext = _common.formatCardText(ba,_text,__c.False,__c.True);
// The card colour set here overrides the lightened panel colour set earlier, so an expanded row
// uses the full card colour.
if (_texttype.equals("MONSTER")) { 
_bgc = _common.getCardColor(ba,_texttype,_cardcursor.GetString("monsterInfo"));
 }else {
_bgc = _common.getCardColor(ba,_texttype,_info);
 };
_pnllayout.setColor(_bgc);
_ctext.setColor(_bgc);
_ctext.setText(BA.ObjectToCharSequence(_qtext.getObject()));
_measure = new anywheresoftware.b4a.objects.StringUtils();
// On API 28 and later, fallback line spacing is turned off by reflection; a failure is logged and
// the text is still measured.
if (anywheresoftware.b4a.phone.Phone.getSdkVersion()>=28) { 
try { 
_reflection = new anywheresoftware.b4a.agraham.reflection.Reflection();
_reflection.Target = _ctext.getObject();
_reflection.RunMethod2("setFallbackLineSpacing","False","java.lang.boolean");
 } 
       catch (Exception e28) {
			ba.setLastException(e28);
__c.LogImpl("239125400","Error 28",0);
 };
 };
// The row grows by the measured text height; 75 plus 120 gives a 195 pixel row.
_textheight = _measure.MeasureMultilineTextHeight((android.widget.TextView)(_ctext.getObject()),BA.ObjectToCharSequence(_ctext.getText()));
_pnllayout.setHeight((int) (_itemheight+_textheight));
_ctext.setHeight(_textheight);
_ctext.setVisible(__c.True);
 }else if (_ctext.getVisible()) { 
_pnllayout.setHeight(_itemheight);
_ctext.setText(BA.ObjectToCharSequence(""));
_ctext.setHeight((int) (0));
_ctext.setVisible(__c.False);
 };
return "";
}
/**
 * Builds the 14 views of one row panel in a fixed order, since Item_ContentFiller finds them by
 * that index. Band height is the panel height over _heightratio, and the column width is the text
 * area over _columncount. A 75 by 450 panel with a 50 image gives bands of 25 and columns of 100.
 */
public String  _item_layoutcreator(String _layout,anywheresoftware.b4a.objects.PanelWrapper _pnllayout) throws Exception{
float _columnwidth = 0f;
anywheresoftware.b4a.objects.drawable.ColorDrawable _bdl = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cardimage = null;
anywheresoftware.b4a.objects.LabelWrapper _cname = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartfront = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr1 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartlr = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr2 = null;
anywheresoftware.b4a.objects.ImageViewWrapper _cartrr = null;
anywheresoftware.b4a.objects.LabelWrapper _cattr3 = null;
anywheresoftware.b4a.objects.LabelWrapper _cmisc = null;
anywheresoftware.b4a.objects.LabelWrapper _cstats = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnimage = null;
anywheresoftware.b4a.objects.ButtonWrapper _btnadd = null;
anywheresoftware.b4a.objects.LabelWrapper _cqty = null;
anywheresoftware.b4a.objects.LabelWrapper _ctext = null;
// the view order here defines the GetView indexes used in Item_ContentFiller
_spacerlength = (float) ((_pnllayout.getHeight()/(double)_heightratio));
_columnwidth = (float) ((_pnllayout.getWidth()-_imagewidth)/(double)_columncount);
_cardimage = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cardimage.Initialize(ba,"");
_cardimage.setGravity(__c.Gravity.FILL);
// Index 0: the card image, filling the full row height in the left column.
_pnllayout.AddView((android.view.View)(_cardimage.getObject()),(int) (0),(int) (0),_imagewidth,_itemheight);
_bdl = new anywheresoftware.b4a.objects.drawable.ColorDrawable();
_bdl.Initialize(__c.Colors.LightGray,(int) (_spacerlength/(double)2));
_cname = new anywheresoftware.b4a.objects.LabelWrapper();
_cname.Initialize(ba,"");
_cname.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_cname.setTextColor(__c.Colors.Black);
_cname.setTypeface(__c.Typeface.DEFAULT_BOLD);
_cname.setBackground((android.graphics.drawable.Drawable)(_bdl.getObject()));
_common.removeTextPadding(ba,(android.widget.TextView)(_cname.getObject()));
// Index 1: the name bar across the top band of the text area.
_pnllayout.AddView((android.view.View)(_cname.getObject()),_imagewidth,(int) (0),(int) (_pnllayout.getWidth()-_imagewidth),(int) (_spacerlength));
_cartfront = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cartfront.Initialize(ba,"");
_cartfront.setGravity(__c.Gravity.FILL);
// Index 2: square icon one band tall at the start of the second band.
_pnllayout.AddView((android.view.View)(_cartfront.getObject()),_imagewidth,(int) (_spacerlength),(int) (_spacerlength),(int) (_spacerlength));
_cattr1 = new anywheresoftware.b4a.objects.LabelWrapper();
_cattr1.Initialize(ba,"");
_cattr1.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.LEFT));
_cattr1.setTextColor(__c.Colors.Black);
_common.removeTextPadding(ba,(android.widget.TextView)(_cattr1.getObject()));
// Index 3: attr1 fills the first column after its icon; 100 - 25 = 75 wide.
_pnllayout.AddView((android.view.View)(_cattr1.getObject()),(int) (_imagewidth+_spacerlength),(int) (_spacerlength),(int) (_columnwidth-_spacerlength),(int) (_spacerlength));
_cartlr = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cartlr.Initialize(ba,"");
_cartlr.setGravity(__c.Gravity.FILL);
// Index 4: left icon at the start of the second column; the filler moves it per card type.
_pnllayout.AddView((android.view.View)(_cartlr.getObject()),(int) (_imagewidth+_columnwidth),(int) (_spacerlength),(int) (_spacerlength),(int) (_spacerlength));
_cattr2 = new anywheresoftware.b4a.objects.LabelWrapper();
_cattr2.Initialize(ba,"");
_cattr2.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.LEFT));
_cattr2.setTextColor(__c.Colors.Black);
_common.removeTextPadding(ba,(android.widget.TextView)(_cattr2.getObject()));
_pnllayout.AddView((android.view.View)(_cattr2.getObject()),(int) (_imagewidth+_columnwidth+_spacerlength+_gap),(int) (_spacerlength),(int) (_columnwidth-_spacerlength-_gap),(int) (_spacerlength));
_cartrr = new anywheresoftware.b4a.objects.ImageViewWrapper();
_cartrr.Initialize(ba,"");
_cartrr.setGravity(__c.Gravity.FILL);
_cartrr.setBitmap((android.graphics.Bitmap)(_common.pendulumIcon.getObject()));
// Index 6: the right icon starts at the same spot as the left one and carries the pendulum icon;
// the filler moves or hides it.
_pnllayout.AddView((android.view.View)(_cartrr.getObject()),(int) (_imagewidth+_columnwidth),(int) (_spacerlength),(int) (_spacerlength),(int) (_spacerlength));
_cattr3 = new anywheresoftware.b4a.objects.LabelWrapper();
_cattr3.Initialize(ba,"");
_cattr3.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.LEFT));
_cattr3.setTextColor(__c.Colors.Black);
_common.removeTextPadding(ba,(android.widget.TextView)(_cattr3.getObject()));
// Index 7: the scale label is one band wide.
_pnllayout.AddView((android.view.View)(_cattr3.getObject()),(int) (_imagewidth+_columnwidth+_spacerlength+_gap),(int) (_spacerlength),(int) (_spacerlength-_gap),(int) (_spacerlength));
_cmisc = new anywheresoftware.b4a.objects.LabelWrapper();
_cmisc.Initialize(ba,"");
_cmisc.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.LEFT));
_cmisc.setTextColor(__c.Colors.Black);
_common.removeTextPadding(ba,(android.widget.TextView)(_cmisc.getObject()));
// Index 8: type text on the third band over two thirds of the text area, (450-50)*2/3 ≈ 266 after
// the int cast; index 9, ATK/DEF, takes the last third.
_pnllayout.AddView((android.view.View)(_cmisc.getObject()),_imagewidth+_gap,(int) (_spacerlength*2),(int) ((_pnllayout.getWidth()-_imagewidth)*2/(double)3-_gap),(int) (_spacerlength));
_cstats = new anywheresoftware.b4a.objects.LabelWrapper();
_cstats.Initialize(ba,"");
_cstats.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_cstats.setTextColor(__c.Colors.Black);
_common.removeTextPadding(ba,(android.widget.TextView)(_cstats.getObject()));
_pnllayout.AddView((android.view.View)(_cstats.getObject()),(int) (_imagewidth+(_pnllayout.getWidth()-_imagewidth)*2/(double)3+_gap),(int) (_spacerlength*2),(int) ((_pnllayout.getWidth()-_imagewidth)/(double)3-_gap),(int) (_spacerlength));
_btnimage = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnimage.Initialize(ba,"btnImage");
_btnimage.setColor(__c.Colors.Transparent);
// Index 10: a transparent button over the image; its "btnImage" event opens the card view.
_pnllayout.AddView((android.view.View)(_btnimage.getObject()),(int) (0),(int) (0),_imagewidth,_itemheight);
_btnadd = new anywheresoftware.b4a.objects.ButtonWrapper();
_btnadd.Initialize(ba,"btnAdd");
_btnadd.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_btnadd.setColor(__c.Colors.ARGB((int) (128),(int) (64),(int) (64),(int) (64)));
_btnadd.setTextColor(__c.Colors.White);
_common.removeTextPadding(ba,(android.widget.TextView)(_btnadd.getObject()));
// Index 11: a square add button half the image width at the bottom left, top at 75 - 25 = 50.
_pnllayout.AddView((android.view.View)(_btnadd.getObject()),(int) (0),(int) (_itemheight-(_imagewidth/(double)2)),(int) (_imagewidth/(double)2),(int) (_imagewidth/(double)2));
// The button's TextView is wrapped as a label so the plus sign is fitted like other text.
_setlabeltext((anywheresoftware.b4a.objects.LabelWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(_btnadd.getObject())),"\u2a01",__c.True);
_cqty = new anywheresoftware.b4a.objects.LabelWrapper();
_cqty.Initialize(ba,"");
_cqty.setGravity(__c.Bit.Or(__c.Gravity.CENTER_VERTICAL,__c.Gravity.CENTER_HORIZONTAL));
_cqty.setColor(__c.Colors.ARGB((int) (128),(int) (128),(int) (128),(int) (128)));
_cqty.setTextColor(__c.Colors.White);
// Index 12: the quantity label covers the image area above the add button.
_pnllayout.AddView((android.view.View)(_cqty.getObject()),(int) (0),(int) (0),_imagewidth,(int) (_itemheight-(_imagewidth/(double)2)));
_ctext = new anywheresoftware.b4a.objects.LabelWrapper();
_ctext.Initialize(ba,"");
_ctext.setColor(_common.brownColor);
_ctext.setTextColor(__c.Colors.Black);
_ctext.setTextSize((float) (15));
_common.removeTextPadding(ba,(android.widget.TextView)(_ctext.getObject()));
// Index 13: the card text starts at zero height below the base row; the filler sizes it for the
// expanded row.
_pnllayout.AddView((android.view.View)(_ctext.getObject()),_gap,_itemheight,_pnllayout.getWidth()-(_gap*2),(int) (0));
return "";
}
/**
 * Long-pressing the empty-list message opens the filter menu.
 */
public String  _lblmeasure_longclick() throws Exception{
_mnufilter_click();
return "";
}
public String  _mnufilter_click() throws Exception{
__c.StartActivity(ba,"actFilterMenu");
return "";
}
/**
 * Stores the first visible row under "<listType>FirstItem", the key _buildlist reads back; any
 * other list type only saves the state.
 */
public String  _savefirstitem() throws Exception{
if (_listtype.equals("card")) { 
_statemanager._setstring(ba,"cardFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 }else if(_listtype.equals("fav")) { 
_statemanager._setstring(ba,"favFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 }else if(_listtype.equals("deck")) { 
_statemanager._setstring(ba,"deckFirstItem",BA.NumberToString(_getfirstvisibleposition()));
 };
_statemanager._savestate(ba);
return "";
}
/**
 * Toggles the expanded row, redraws rows so the text is added or removed, then jumps to the tapped
 * row so it stays on screen.
 */
public String  _ulv_itemclick(long _itemid,int _index,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
// clicking the selected item again deselects it
if (_selecteditem==_index) { 
_selecteditem = (int) (-1);}
else {
_selecteditem = _index;};
_listview.RefreshContent();
_listview.JumpTo(_index,__c.False);
return "";
}
/**
 * Same popup flow as the add button, but the row id comes from the event instead of a button tag.
 */
public void  _ulv_itemlongclick(long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) throws Exception{
ResumableSub_ULV_ItemLongClick rsub = new ResumableSub_ULV_ItemLongClick(this,_itemid,_position,_clickedpanel);
rsub.resume(ba, null);
}
/**
 * State 0 positions the cursor, saves the scroll position and waits for the popup's "complete"
 * event; state 1 stores the result and ends.
 */
public static class ResumableSub_ULV_ItemLongClick extends BA.ResumableSub {
public ResumableSub_ULV_ItemLongClick(uk.co.lanvevan.yugioh.ygulv parent,long _itemid,int _position,anywheresoftware.b4a.objects.PanelWrapper _clickedpanel) {
this.parent = parent;
this._itemid = _itemid;
this._position = _position;
this._clickedpanel = _clickedpanel;
}
uk.co.lanvevan.yugioh.ygulv parent;
long _itemid;
int _position;
anywheresoftware.b4a.objects.PanelWrapper _clickedpanel;
String _name = "";
uk.co.lanvevan.yugioh.common._byrefboolean _dummy = null;
uk.co.lanvevan.yugioh.clspopupactions _popup = null;
Object _result = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
//C
this.state = -1;
_name = "";
parent._cardcursor.setPosition((int) (_itemid));
_name = parent._cardcursor.GetString("cardName");
parent._savefirstitem();
_dummy = new uk.co.lanvevan.yugioh.common._byrefboolean();
_popup = new uk.co.lanvevan.yugioh.clspopupactions();
_popup._initialize(ba);
parent.__c.WaitFor("complete", ba, this, _popup._cardpopupactions(_name,parent._listtype,_dummy));
this.state = 1;
return;
case 1:
//C
this.state = -1;
_result = result[0];
if (true) break;

            }
        }
    }
}
public void  _complete(Object _result) throws Exception{
}
/**
 * Shows the message asynchronously and then exits the app straight away.
 */
public String  _ulv_outofmemoryerror() throws Exception{
__c.MsgboxAsync(BA.ObjectToCharSequence("Database for Yugioh Cards has received an Out Of Memory error from your device, and will now close down."+__c.CRLF+"Try re-booting your device"),BA.ObjectToCharSequence("Out of Memory"),ba);
__c.ExitApplication();
return "";
}
/**
 * Shows the first two letters of the first visible card's name while scrolling and hides them a
 * scroll delay after the last event. Events with no cursor or no rows are ignored, and the overlay
 * text changes only when the first visible row changes.
 */
public String  _ulv_scrolled(int _firstvisible,int _visiblecount,int _totalitems,boolean _layoutchanged,boolean _scrollchanged) throws Exception{
int _index = 0;
String _letter = "";
if (_skipnextscroll) { 
_skipnextscroll = __c.False;
return "";
 };
if (__c.Not(_cardcursor.IsInitialized())) { 
return "";};
if (_cardcursor.getRowCount()==0) { 
return "";};
// Stopping the timer here and starting it at the end restarts the hide countdown on every scroll
// event.
_disaptimer.setEnabled(__c.False);
if (_firstvisible!=_lastscrolleditem) { 
_lastscrolleditem = _firstvisible;
_index = (int) (_listview.GetItemID(_firstvisible));
// For an item with layout "TEXT" the id is one past its card row, so one is taken off.
if ((_listview.GetItemLayoutName(_firstvisible)).equals("TEXT")) { 
_index = (int) (_index-1);};
// Ids outside the cursor range return early, leaving the timer stopped and the overlay as it was.
if (_index<0 || _index>(_cardcursor.getRowCount()-1)) { 
return "";
 };
_cardcursor.setPosition(_index);
// show the first two letters of the first visible card name
if (_cardcursor.GetString("cardName").length()>1) { 
_letter = _cardcursor.GetString("cardName").substring((int) (0),(int) (2)).toUpperCase();}
else {
_letter = _cardcursor.GetString("cardName").substring((int) (0),(int) (1)).toUpperCase();};
_letteroverlay.setText(BA.ObjectToCharSequence(_letter));
_letteroverlay.setVisible(__c.True);
 };
// restart the timer that hides the letter overlay
_disaptimer.setEnabled(__c.True);
return "";
}
/**
 * Records the sender and returns SubNotFound, leaving event dispatch to the reflected methods in
 * htSubs.
 */
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
