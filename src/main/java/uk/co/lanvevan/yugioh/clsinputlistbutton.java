/*
 * Places a button on a panel; tapping it shows a list dialog of options and puts the chosen option
 * into the button's text. _initialize creates the button, adds it to the panel, and stores the
 * options, title and default choice. A click reaches _button_click, which runs
 * ResumableSub_Button_Click to pause at the dialog and resume with the chosen index. _selecteditem
 * holds the current choice and also sets which row the dialog preselects.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.constants.DialogResponse;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsinputlistbutton
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator {

  private static HashMap<String, Method> htSubs;

  private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
      ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.clsinputlistbutton");
      if (htSubs == null) {
        ba.loadHtSubs(this.getClass());
        htSubs = ba.htSubs;
      }    
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
      this.getClass().getMethod("_class_globals", uk.co.lanvevan.yugioh.clsinputlistbutton.class).invoke(this, new Object[] {null});}
    else
      ba.raiseEvent2(null, true, "class_globals", false);
  }

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
  }

public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.ButtonWrapper _button = null;
public anywheresoftware.b4a.objects.collections.List _options = null;
public String _dialogtitle = "";
public String _selecteditem = "";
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
 * State machine: 0 shows the dialog and suspends, 5 takes the answer, 1 tests it, 3 applies it, 4
 * and -1 end; each break loops back to the switch with the new state.
 */
public static class ResumableSub_Button_Click extends BA.ResumableSub {
public ResumableSub_Button_Click(uk.co.lanvevan.yugioh.clsinputlistbutton parent) {
this.parent = parent;
}
uk.co.lanvevan.yugioh.clsinputlistbutton parent;
int _newoption = 0;
Object _asyncresult = null;

@Override
public void resume(BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
return;

case 0:
// Show the option list and wait for the user's choice
this.state = 1;
// IndexOf gives -1 when the current choice is not in the list, so no row is preselected.
_asyncresult = parent.__c.InputListAsync(parent._options,BA.ObjectToCharSequence(parent._dialogtitle),parent._options.IndexOf(parent._selecteditem),ba,parent.__c.True);
// Registers this object to resume on inputlist_result; returning with state 5 makes the next
// resume continue there.
parent.__c.WaitFor("inputlist_result", ba, this, _asyncresult);
this.state = 5;
return;

case 5:
this.state = 1;
// result[0] holds the index the dialog returned.
_newoption = (int) result[0];
if (true) break;

case 1:
// Only a real selection updates the button, a cancelled dialog does not
this.state = 4;
// Picking the third option gives 2 and moves to state 3; any negative index skips to 4.
if (_newoption>=0 && _newoption!=DialogResponse.CANCEL) { 
this.state = 3;
}
if (true) break;

case 3:
this.state = 4;
// Storing the text makes the next dialog open with this option preselected.
parent._selecteditem = BA.ObjectToString(parent._options.Get(_newoption));
parent._button.setText(BA.ObjectToCharSequence(parent._selecteditem));
 if (true) break;

case 4:
this.state = -1;
if (true) break;

            }
        }
    }
}
/**
 * Fresh wrappers are made here; _initialize then replaces _options with the caller's list object.
 */
public String  _class_globals() throws Exception{
_button = new anywheresoftware.b4a.objects.ButtonWrapper();
_options = new anywheresoftware.b4a.objects.collections.List();
_dialogtitle = "";
_selecteditem = "";
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parent,int _left,int _top,int _width,int _height,anywheresoftware.b4a.objects.collections.List _optionlist,String _defaultsel,String _title) throws Exception{
innerInitialize(_ba);
// The "Button" event prefix routes the button's click to _button_click.
_button.Initialize(ba,"Button");
_parent.AddView((android.view.View)(_button.getObject()),_left,_top,_width,_height);
_options = _optionlist;
_selecteditem = _defaultsel;
_button.setText(BA.ObjectToCharSequence(_defaultsel));
_dialogtitle = _title;
return "";
}
public void  _button_click() throws Exception{
// A new resumable starts at state 0 on each click.
ResumableSub_Button_Click rsub = new ResumableSub_Button_Click(this);
rsub.resume(ba, null);
}
public void  _inputlist_result(int _result) throws Exception{
}
}
