/*
 * Builds and runs the popup menu for one card: a resumable sub gathers menu labels for the tab the
 * card was opened from, shows them in an asynchronous input list, waits for the choice and then
 * adds, removes or changes the quantity of the card in the loaded list, deck or collection through
 * common. The index of each entry is tracked in int fields and in the ignore list, so the chosen
 * index can be mapped back to an action. After a change it asks main to refresh if main is not
 * paused, shows one toast, and writes whether the card was removed into the caller's byref
 * boolean. _initialize must run before _cardpopupactions, because the sub is driven through this
 * instance's BA.
 */
package uk.co.lanvevan.yugioh;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.agraham.dialogs.InputDialog;
import anywheresoftware.b4a.keywords.Common;
import anywheresoftware.b4a.keywords.constants.DialogResponse;
import anywheresoftware.b4a.objects.ButtonWrapper;
import anywheresoftware.b4a.objects.collections.List;

import b4a.example.dateutils;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clspopupactions extends B4AClass.ImplB4AClass implements BA.SubDelegator {

	/**
	 * Static, so every instance shares one sub map, filled by the first instance that initializes.
	 */
	private static HashMap<String, Method> htSubs;
	/**
	 * Creates this instance's BA only once, then runs class_globals so the fields get their
	 * starting values.
	 */
	private void innerInitialize(BA ba) throws Exception {
		if (this.ba == null) {
			this.ba = new BA(ba, this, htSubs, "uk.co.lanvevan.yugioh.clspopupactions");
			if (htSubs == null) {
				this.ba.loadHtSubs(this.getClass());
				htSubs = this.ba.htSubs;
			}
		}
		// In shell mode class_globals is called by reflection; otherwise it is raised as an event.
		if (BA.isShellModeRuntimeCheck(this.ba)) {
			this.getClass().getMethod("_class_globals", clspopupactions.class).invoke(this, new Object[] {null});
		} else {
			this.ba.raiseEvent2(null, true, "class_globals", false);
		}
	}

/**
 * State machine for CardPopUpActions: each case is one step and sets the next state before
 * breaking out. A case that calls WaitFor stores a resume state (191 to 196) and returns. When
 * resume is called again, that state copies result[0] into _p or _result and jumps back into the
 * flow.
 */
public static class ResumableSub_CardPopUpActions extends BA.ResumableSub {

public ResumableSub_CardPopUpActions(clspopupactions parent,String _cardname,String _tabid,common._byrefboolean _removedcard) {
this.parent = parent;
this._cardname = _cardname;
this._tabid = _tabid;
this._removedcard = _removedcard;
}
clspopupactions parent;
Object _sf = null;
String _cardname;
String _tabid;
common._byrefboolean _removedcard;
/**
 * Indexes of informational entries ("No List is loaded", "Already In ...") that trigger nothing
 * when chosen.
 */
List _ignore = null;
/**
 * Menu indexes for each action; the start indexes for add sections and the collection entry use -1
 * to mean the entry was not offered.
 */
int _poscancel = 0;
int _posremove = 0;
int _posqty = 0;
int _pos = 0;
int _posfavaddstart = 0;
int _posdeckaddstart = 0;
int _poscollectionqty = 0;
int _addqty = 0;
/**
 * Set only by a remove action and copied into _removedcard just before returning.
 */
boolean _cardremoved = false;
/**
 * Stays empty unless an action changes data; the final step shows a toast only when it is not
 * empty.
 */
String _toastmsg = "";
List _items = null;
int _collectionqty = 0;
String _msg = "";
int _p = 0;
InputDialog.NumberDialog _qtydialog = null;
int _count = 0;
int _oldcount = 0;
int _result = 0;

@Override
public void resume(BA _ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
Common.ReturnFromResumableSub(this,null);
return;

case 0:
this.state = 1;
_ignore = new List();
_poscancel = 0;
_posremove = 0;
_posqty = 0;
_pos = 0;
_posfavaddstart = 0;
_posdeckaddstart = 0;
_poscollectionqty = 0;
_addqty = 0;
_cardremoved = false;
_toastmsg = "";
_ignore.Initialize();
_items = new List();
_items.Initialize();
// _pos counts the items added so far, so each new entry's index equals _pos at the moment it is
// added.
_pos = (int) (0);
_posfavaddstart = (int) (-1);
_posdeckaddstart = (int) (-1);
_poscollectionqty = (int) (-1);
if (true) break;

case 1:
// choose the menu by the tab the card was opened from
this.state = 187;
// Any other tab id goes straight to state 187: no menu is shown, no toast appears and _removedcard
// ends false.
if (_tabid.equals("card")) {
this.state = 3;
}else if (_tabid.equals("fav")) {
this.state = 84;
}else if (_tabid.equals("deck")) {
this.state = 136;
}
if (true) break;

case 3:
this.state = 4;
if (true) break;

case 4:
this.state = 11;
// Three outcomes: no list loaded or card already listed each add one ignored line, otherwise four
// "Add n" entries start at _posfavaddstart.
if ((starter._currentfavname).equals("")) { 
this.state = 6;
}else if (common.favContainsCard(_ba,_cardname,starter._currentfavname)) {
this.state = 8;
}else {
this.state = 10;
}
 if (true) break;

case 6:
this.state = 11;
_items.Add("Can not add to List - No List is loaded");
_ignore.Add(_pos);
_pos = (int) (_pos+1);
 if (true) break;

case 8:
this.state = 11;
_items.Add("Already In List '"+starter._currentfavname+"'");
_ignore.Add(_pos);
_pos = (int) (_pos+1);
 if (true) break;

case 10:
this.state = 11;
_posfavaddstart = _pos;
_items.Add("Add 0 To List '"+starter._currentfavname+"'");
_items.Add("Add 1 To List '"+starter._currentfavname+"'");
_items.Add("Add 2 To List '"+starter._currentfavname+"'");
_items.Add("Add 3 To List '"+starter._currentfavname+"'");
// Skips past the four list entries, so the deck section starts right after them; for example list
// entries 0 to 3 put the deck entries at 4 to 6.
_pos = (int) (_pos+4);
 if (true) break;

case 11:
this.state = 18;
if ((starter._currentdeckname).equals("")) {
this.state = 13;
}else if (common.deckContainsCard(_ba,_cardname,starter._currentdeckname)) {
this.state = 15;
}else {
this.state = 17;
}
 if (true) break;

case 13:
this.state = 18;
_items.Add("Can not add to Deck - No Deck is loaded");
_ignore.Add(_pos);
_pos = (int) (_pos+1);
 if (true) break;

case 15:
this.state = 18;
_items.Add("Already In Deck '"+starter._currentdeckname+"'");
_ignore.Add(_pos);
_pos = (int) (_pos+1);
 if (true) break;

case 17:
this.state = 18;
_posdeckaddstart = _pos;
_items.Add("Add 1 To Deck '"+starter._currentdeckname+"'");
_items.Add("Add 2 To Deck '"+starter._currentdeckname+"'");
_items.Add("Add 3 To Deck '"+starter._currentdeckname+"'");
_pos = (int) (_pos+3);
 if (true) break;

case 18:
this.state = 19;
_collectionqty = (int) (0);
_msg = "";
// Read whether or not collection mode is on; it chooses the Set/Change label and is the dialog's
// starting number.
_collectionqty = common.getCollectionQty(_ba,_cardname);
 if (true) break;

case 19:
this.state = 24;
if (_collectionqty==0) { 
this.state = 21;
}else {
this.state = 23;
}if (true) break;

case 21:
this.state = 24;
_msg = "Set Collection Quantity";
 if (true) break;

case 23:
this.state = 24;
_msg = "Change Collection Quantity";
 if (true) break;

case 24:
this.state = 27;
// The collection entry is offered only in collection mode; otherwise _poscollectionqty stays -1.
if (common._iscollectionmode(_ba)) {
this.state = 26;
}
if (true) break;

case 26:
this.state = 27;
_poscollectionqty = _pos;
_items.Add(_msg);
_pos = (int) (_pos+1);
 if (true) break;

case 27:
this.state = 28;
// CANCEL is always last, and its index is also passed as the preselected item of the list.
_poscancel = _pos;
_items.Add("CANCEL");
_p = (int) (0);
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,_ba,Common.True);
// Suspends here; resume state 191 stores the chosen index in _p and continues at 28.
Common.WaitFor("inputlist_result", _ba, this, _sf);
this.state = 191;
return;

case 28:
this.state = 82;
// switchObjectToInt gives the position of the first matching value: 0 when the dialog was
// dismissed, 1 when the CANCEL item was chosen. Both end with no action.
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel)) {
case 0: {
this.state = 30;
if (true) break;
}
case 1: {
this.state = 32;
if (true) break;
}
default: {
this.state = 34;
if (true) break;
}
}
if (true) break;

case 30:
this.state = 82;
 if (true) break;

case 32:
this.state = 82;
 if (true) break;

case 34:
this.state = 35;
if (true) break;

case 35:
this.state = 81;
// The collection entry is checked first; any other index not in _ignore goes to the add checks,
// and ignored indexes do nothing.
if (_p==_poscollectionqty) {
this.state = 37;
}else if (_ignore.IndexOf(_p)==-1) {
this.state = 53;
}
if (true) break;

case 37:
this.state = 38;
_qtydialog = new InputDialog.NumberDialog();
_qtydialog.setDigits((int) (2));
_qtydialog.setShowSign(Common.False);
_count = (int) (0);
_oldcount = _collectionqty;
// The dialog opens with the current collection quantity.
_qtydialog.setNumber(_oldcount);
_sf = _qtydialog.ShowAsync("Collection Quantity -"+_cardname,"OK","Cancel","",_ba,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", _ba, this, _sf);
this.state = 192;
return;

case 38:
this.state = 51;
if (_result==DialogResponse.POSITIVE) { 
this.state = 40;
}if (true) break;

case 40:
this.state = 41;
_count = _qtydialog.getNumber();
 if (true) break;

case 41:
this.state = 50;
// If the number is unchanged, nothing is written and no toast is set.
if (_count!=_oldcount) { 
this.state = 43;
}if (true) break;

case 43:
this.state = 44;
common.setCollectionQty(_ba,_cardname,_count);
 if (true) break;

case 44:
this.state = 49;
// main is refreshed only when it is not paused; the change is saved either way.
if (!Common.IsPaused(_ba,main.getObject())) { 
this.state = 46;
}if (true) break;

case 46:
this.state = 49;
Common.CallSubNew2(_ba,main.getObject(),"UpdateCards",Common.False);
 if (true) break;

case 49:
this.state = 50;
_toastmsg = _cardname+" - Collection Quantity Changed to "+BA.NumberToString(_count);
 if (true) break;

case 50:
this.state = 51;
 if (true) break;

case 51:
this.state = 81;
if (true) break;

case 53:
this.state = 54;
if (true) break;

case 54:
this.state = 67;
// Both the deck and list checks run for every pick, and their range tests decide which one acts.
// With list entries 0 to 3 and deck entries 4 to 6, p=5 gives a deck quantity of 2 while the list
// value 5 fails <4; p=2 gives a deck value of -1 (fails) and a list quantity of 2.
if (_posdeckaddstart>-1) { 
this.state = 56;
}if (true) break;

case 56:
this.state = 57;
// deck entries start at "Add 1", so the first one adds a single card
_addqty = (int) (_p-_posdeckaddstart+1);
if (true) break;

case 57:
this.state = 66;
// Only 1 to 3 are valid, which rules out indexes before the deck section.
if (_addqty>0 && _addqty<4) { 
this.state = 59;
}if (true) break;

case 59:
this.state = 60;
common.addCardToCurrentDeck(_ba,_cardname,_addqty);
if (true) break;

case 60:
this.state = 65;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 62;
}if (true) break;

case 62:
this.state = 65;
Common.CallSubNew2(_ba,main.getObject(),"UpdateDeck",Common.True);
 if (true) break;

case 65:
this.state = 66;
_toastmsg = _cardname+" - "+BA.NumberToString(_addqty)+" Added to Deck '"+starter._currentdeckname+"'";
 if (true) break;

case 66:
this.state = 67;
 if (true) break;

case 67:
this.state = 80;
if (_posfavaddstart>-1) {
this.state = 69;
}if (true) break;

case 69:
this.state = 70;
// list entries start at "Add 0"
_addqty = (int) (_p-_posfavaddstart);
 if (true) break;

case 70:
this.state = 79;
// 0 to 3 match the "Add 0" to "Add 3" labels; indexes in the later deck section give 4 or more and
// are skipped.
if (_addqty>=0 && _addqty<4) { 
this.state = 72;
}if (true) break;

case 72:
this.state = 73;
common.addCardToCurrentFav(_ba,_cardname,_addqty);
if (true) break;

case 73:
this.state = 78;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 75;
}if (true) break;

case 75:
this.state = 78;
Common.CallSubNew2(_ba,main.getObject(),"UpdateFav",Common.True);
 if (true) break;

case 78:
this.state = 79;
_toastmsg = _cardname+" - "+BA.NumberToString(_addqty)+" Added to List '"+starter._currentfavname+"'";
 if (true) break;

case 79:
this.state = 80;
 if (true) break;

case 80:
this.state = 81;
 if (true) break;

case 81:
this.state = 82;
 if (true) break;

case 82:
this.state = 187;
 if (true) break;

case 84:
this.state = 85;
if (true) break;

case 85:
this.state = 92;
if ((starter._currentdeckname).equals("")) { 
this.state = 87;
}else if (common.deckContainsCard(_ba,_cardname,starter._currentdeckname)) {
this.state = 89;
}else {
this.state = 91;
}
 if (true) break;

case 87:
this.state = 92;
_items.Add("Can not add to Deck - No Deck is loaded");
// The one informational line sits at index 0, so remove, quantity and cancel fall at 1, 2 and 3.
_ignore.Add(0);
_poscancel = (int) (3);
 if (true) break;

case 89:
this.state = 92;
_items.Add("Already In Deck '"+starter._currentdeckname+"'");
_ignore.Add(0);
_poscancel = (int) (3);
 if (true) break;

case 91:
this.state = 92;
_items.Add("Add 1 To Deck '"+starter._currentdeckname+"'");
_items.Add("Add 2 To Deck '"+starter._currentdeckname+"'");
_items.Add("Add 3 To Deck '"+starter._currentdeckname+"'");
// Three deck entries at 0 to 2 put remove at 3, quantity at 4 and cancel at 5.
_poscancel = (int) (5);
 if (true) break;

case 92:
this.state = 93;
// Remove and Change Card Quantity always sit just before CANCEL, so their indexes come from
// _poscancel.
_posremove = (int) (_poscancel-2);
_posqty = (int) (_poscancel-1);
_items.Add("Remove from List '"+starter._currentfavname+"'");
_items.Add("Change Card Quantity");
_items.Add("CANCEL");
_p = (int) (0);
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,_ba,Common.True);
Common.WaitFor("inputlist_result", _ba, this, _sf);
this.state = 193;
return;

case 93:
this.state = 134;
// Result positions: 0 dismissed, 1 CANCEL item, 2 remove, 3 change quantity; the default branch
// covers the deck add entries.
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel,_posremove,_posqty)) {
case 0: {
this.state = 95;
if (true) break;
}
case 1: {
this.state = 97;
if (true) break;
}
case 2: {
this.state = 99;
if (true) break;
}
case 3: {
this.state = 107;
if (true) break;
}
default: {
this.state = 123;
if (true) break;
}
}
if (true) break;

case 95:
this.state = 134;
 if (true) break;

case 97:
this.state = 134;
 if (true) break;

case 99:
this.state = 100;
// This is one of two paths, with the deck-tab removal, that report the card as removed to the
// caller.
common.deleteCardFromCurrentFav(_ba,_cardname);
_cardremoved = Common.True;
if (true) break;

case 100:
this.state = 105;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 102;
}if (true) break;

case 102:
this.state = 105;
Common.CallSubNew2(_ba,main.getObject(),"UpdateFav",Common.True);
 if (true) break;

case 105:
this.state = 134;
_toastmsg = _cardname+" - Removed from List '"+starter._currentfavname+"'";
 if (true) break;

case 107:
this.state = 108;
_qtydialog = new InputDialog.NumberDialog();
_qtydialog.setDigits((int) (2));
_qtydialog.setShowSign(Common.False);
_count = (int) (0);
_oldcount = (int) (0);
// The dialog starts from the card's quantity in the current list.
_oldcount = common.getFavCardQty(_ba,_cardname);
_qtydialog.setNumber(_oldcount);
_sf = _qtydialog.ShowAsync("Quantity -"+_cardname,"OK","Cancel","",_ba,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", _ba, this, _sf);
this.state = 194;
return;

case 108:
this.state = 121;
if (_result==DialogResponse.POSITIVE) { 
this.state = 110;
}if (true) break;

case 110:
this.state = 111;
_count = _qtydialog.getNumber();
 if (true) break;

case 111:
this.state = 120;
if (_count!=_oldcount) { 
this.state = 113;
}if (true) break;

case 113:
this.state = 114;
common.setCurrentFavCardQty(_ba,_cardname,_count);
 if (true) break;

case 114:
this.state = 119;
if (!Common.IsPaused(_ba,main.getObject())) { 
this.state = 116;
}if (true) break;

case 116:
this.state = 119;
Common.CallSubNew2(_ba,main.getObject(),"UpdateFav",Common.False);
 if (true) break;

case 119:
this.state = 120;
_toastmsg = _cardname+" - Count Changed to "+BA.NumberToString(_count)+" in List '"+starter._currentfavname+"'";
 if (true) break;

case 120:
this.state = 121;
 if (true) break;

case 121:
this.state = 134;
 if (true) break;

case 123:
this.state = 124;
if (true) break;

case 124:
this.state = 133;
if (_ignore.IndexOf(_p)==-1) { 
this.state = 126;
}if (true) break;

case 126:
this.state = 127;
// Deck entries start at index 0 with "Add 1", so the quantity is p+1; for example p=2 adds 3.
common.addCardToCurrentDeck(_ba,_cardname,(int) (_p+1));
if (true) break;

case 127:
this.state = 132;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 129;
}if (true) break;

case 129:
this.state = 132;
Common.CallSubNew2(_ba,main.getObject(),"UpdateDeck",Common.True);
 if (true) break;

case 132:
this.state = 133;
_toastmsg = _cardname+" - "+BA.NumberToString((_p+1))+" Added to Deck '"+starter._currentdeckname+"'";
 if (true) break;

case 133:
this.state = 134;
 if (true) break;

case 134:
this.state = 187;
 if (true) break;

case 136:
this.state = 137;
if (true) break;

case 137:
this.state = 144;
if ((starter._currentfavname).equals("")) { 
this.state = 139;
}else if (common.favContainsCard(_ba,_cardname,starter._currentfavname)) {
this.state = 141;
}else {
this.state = 143;
}
 if (true) break;

case 139:
this.state = 144;
_items.Add("Can not add to List - No List is loaded");
_ignore.Add(0);
// Same layout as the list tab: the single ignored line at 0 moves cancel to 3.
_poscancel = (int) (3);
 if (true) break;

case 141:
this.state = 144;
_items.Add("Already In List '"+starter._currentfavname+"'");
_ignore.Add(0);
_poscancel = (int) (3);
 if (true) break;

case 143:
this.state = 144;
_items.Add("Add 0 To List '"+starter._currentfavname+"'");
_items.Add("Add 1 To List '"+starter._currentfavname+"'");
_items.Add("Add 2 To List '"+starter._currentfavname+"'");
_items.Add("Add 3 To List '"+starter._currentfavname+"'");
// Four list entries at 0 to 3 put remove at 4, quantity at 5 and cancel at 6.
_poscancel = (int) (6);
 if (true) break;

case 144:
this.state = 145;
_posremove = (int) (_poscancel-2);
_posqty = (int) (_poscancel-1);
_items.Add("Remove from Deck '"+starter._currentdeckname+"'");
_items.Add("Change Card Quantity");
_items.Add("CANCEL");
_p = (int) (0);
_sf = new Object();
_sf = Common.InputListAsync(_items,BA.ObjectToCharSequence(_cardname),_poscancel,_ba,Common.True);
Common.WaitFor("inputlist_result", _ba, this, _sf);
this.state = 195;
return;

case 145:
this.state = 186;
switch (BA.switchObjectToInt(_p,DialogResponse.CANCEL,_poscancel,_posremove,_posqty)) {
case 0: {
this.state = 147;
if (true) break;
}
case 1: {
this.state = 149;
if (true) break;
}
case 2: {
this.state = 151;
if (true) break;
}
case 3: {
this.state = 159;
if (true) break;
}
default: {
this.state = 175;
if (true) break;
}
}
if (true) break;

case 147:
this.state = 186;
 if (true) break;

case 149:
this.state = 186;
 if (true) break;

case 151:
this.state = 152;
common.deleteCardFromCurrentDeck(_ba,_cardname);
_cardremoved = Common.True;
if (true) break;

case 152:
this.state = 157;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 154;
}if (true) break;

case 154:
this.state = 157;
Common.CallSubNew2(_ba,main.getObject(),"UpdateDeck",Common.True);
 if (true) break;

case 157:
this.state = 186;
_toastmsg = _cardname+" - Removed from Deck '"+starter._currentdeckname+"'";
 if (true) break;

case 159:
this.state = 160;
_qtydialog = new InputDialog.NumberDialog();
_qtydialog.setDigits((int) (2));
_qtydialog.setShowSign(Common.False);
_count = (int) (0);
_oldcount = (int) (0);
// The dialog starts from the card's quantity in the current deck.
_oldcount = common.getDeckCardQty(_ba,_cardname);
_qtydialog.setNumber(_oldcount);
_sf = new Object();
_sf = _qtydialog.ShowAsync("Quantity -"+_cardname,"OK","Cancel","",_ba,(Bitmap)(Common.Null),Common.True);
Common.WaitFor("dialog_result", _ba, this, _sf);
this.state = 196;
return;

case 160:
this.state = 173;
if (_result==DialogResponse.POSITIVE) { 
this.state = 162;
}if (true) break;

case 162:
this.state = 163;
_count = _qtydialog.getNumber();
 if (true) break;

case 163:
this.state = 172;
if (_count!=_oldcount) { 
this.state = 165;
}if (true) break;

case 165:
this.state = 166;
common.setCurrentDeckCardQty(_ba,_cardname,_count);
 if (true) break;

case 166:
this.state = 171;
if (!Common.IsPaused(_ba,main.getObject())) { 
this.state = 168;
}if (true) break;

case 168:
this.state = 171;
Common.CallSubNew2(_ba,main.getObject(),"UpdateDeck",Common.False);
 if (true) break;

case 171:
this.state = 172;
_toastmsg = _cardname+" - Count Changed to "+BA.NumberToString(_count)+" in Deck '"+starter._currentdeckname+"'";
 if (true) break;

case 172:
this.state = 173;
 if (true) break;

case 173:
this.state = 186;
 if (true) break;

case 175:
this.state = 176;
if (true) break;

case 176:
this.state = 185;
if (_ignore.IndexOf(_p)==-1) { 
this.state = 178;
}if (true) break;

case 178:
this.state = 179;
// List entries start at index 0 labelled "Add 0", so p itself is the quantity.
common.addCardToCurrentFav(_ba,_cardname,_p);
if (true) break;

case 179:
this.state = 184;
if (!Common.IsPaused(_ba,main.getObject())) {
this.state = 181;
}if (true) break;

case 181:
this.state = 184;
Common.CallSubNew2(_ba,main.getObject(),"UpdateFav",Common.True);
 if (true) break;

case 184:
this.state = 185;
_toastmsg = _cardname+" - "+BA.NumberToString(_p)+" Added to List '"+starter._currentfavname+"'";
 if (true) break;

case 185:
this.state = 186;
 if (true) break;

case 186:
this.state = 187;
 if (true) break;

case 187:
this.state = 190;
// Each branch sets _toastmsg at most once, so at most one toast is shown per call.
if (!_toastmsg.equals("")) {
this.state = 189;
}
if (true) break;

case 189:
this.state = 190;
Common.ToastMessageShow(BA.ObjectToCharSequence(_toastmsg),Common.True);
 if (true) break;

case 190:
this.state = -1;
// Stored before returning, so a caller waiting on the wrapper reads the final value.
_removedcard.val = _cardremoved;
Common.ReturnFromResumableSub(this,Common.Null);
return;

// resumed after InputList / Dialog results
case 191:
this.state = 28;
// result[0] holds the chosen list index or dialog response, unboxed here.
_p = (Integer) result[0];
if (true) break;

case 192:
this.state = 38;
_result = (Integer) result[0];
if (true) break;

case 193:
this.state = 93;
_p = (Integer) result[0];
if (true) break;

case 194:
this.state = 108;
_result = (Integer) result[0];
if (true) break;

case 195:
this.state = 145;
_p = (Integer) result[0];
if (true) break;

case 196:
this.state = 160;
_result = (Integer) result[0];
if (true) break;

}
        }
    }
}
public Common __c = null;
public ButtonWrapper _cardbutton = null;
public dateutils _dateutils = null;
public main _main = null;
public dbutils _dbutils = null;
public statemanager _statemanager = null;
public actcardview _actcardview = null;
public actbackup _actbackup = null;
public acthelpscreen _acthelpscreen = null;
public actfiltermenu _actfiltermenu = null;
public common _common = null;
public starter _starter = null;
public actsearch _actsearch = null;
public httputils2service _httputils2service = null;
public xuiviewsutils _xuiviewsutils = null;
/**
 * Empty body; its name matches the "dialog_result" event that the WaitFor calls wait on.
 */
public void  _dialog_result(int _result) throws Exception{
}
/**
 * Empty body; its name matches the "inputlist_result" event that the WaitFor calls wait on.
 */
public void  _inputlist_result(int _p) throws Exception{
}
/**
 * Starts the state machine at once, so it runs until its first WaitFor or its end, then returns a
 * wrapper the caller can wait on. _removedcard carries the removed flag back.
 */
public Common.ResumableSubWrapper  _cardpopupactions(String _cardname,String _tabid,common._byrefboolean _removedcard) throws Exception{
ResumableSub_CardPopUpActions _res = new ResumableSub_CardPopUpActions(this,_cardname,_tabid,_removedcard);
_res.resume(ba, null);
return (Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new Common.ResumableSubWrapper(), _res);
}
/**
 * Run during initialization to give instance fields their starting values.
 */
public String  _class_globals() throws Exception{
_cardbutton = new ButtonWrapper();
return "";
}
public String  _initialize(BA _ba) throws Exception{
innerInitialize(_ba);
return "";
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
