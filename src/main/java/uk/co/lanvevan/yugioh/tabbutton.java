/*
 * Builds a tab-style button from a dark gray panel that is added to an activity and holds three
 * child views: a title label, an icon and a badge label. Tapping the panel calls the main
 * activity's TabSelected sub with this button as the argument, but only while main is not paused.
 * _highlight switches the panel to orange with black title text, and _resetstate restores the dark
 * gray and white colours set at creation. _initialize must run first, because it creates the child
 * views and the measuring canvas that _settitle passes to common.fitTextToLabel.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class tabbutton extends B4AClass.ImplB4AClass implements BA.SubDelegator {
    /**
     * Static, so every instance shares one map of sub names to reflected methods; the first
     * instance fills it and later instances reuse it.
     */
    private static java.util.HashMap<String, java.lang.reflect.Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA is built only on the first call for this object; later calls keep the existing
        // one.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.tabbutton");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // On both branches class_globals runs, so each call recreates the view and canvas wrappers
        // before _initialize sets them up.
        if (BA.isShellModeRuntimeCheck(ba)) 
			   this.getClass().getMethod("_class_globals", tabbutton.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 public anywheresoftware.b4a.keywords.Common __c = null;
public anywheresoftware.b4a.objects.PanelWrapper _tabpanel = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iconview = null;
public anywheresoftware.b4a.objects.LabelWrapper _titlelabel = null;
public anywheresoftware.b4a.objects.LabelWrapper _badgelabel = null;
public anywheresoftware.b4a.objects.drawable.CanvasWrapper _canvas = null;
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
 * Handles the panel's click event: _initialize gives the panel the event prefix aPanel, so taps on
 * it route here.
 */
public String  _apanel_click() throws Exception{
// Notify the main activity only while it is running
if (anywheresoftware.b4a.keywords.Common.Not(anywheresoftware.b4a.keywords.Common.IsPaused(ba,uk.co.lanvevan.yugioh.main.getObject()))) { 
// Passing this button lets main tell which tab was pressed.
anywheresoftware.b4a.keywords.Common.CallSubNew2(ba,uk.co.lanvevan.yugioh.main.getObject(),"TabSelected",this);};
return "";
}
public String  _class_globals() throws Exception{
_tabpanel = new anywheresoftware.b4a.objects.PanelWrapper();
_iconview = new anywheresoftware.b4a.objects.ImageViewWrapper();
_titlelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_badgelabel = new anywheresoftware.b4a.objects.LabelWrapper();
_canvas = new anywheresoftware.b4a.objects.drawable.CanvasWrapper();
return "";
}
public String  _seticon(anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _icon) throws Exception{
_iconview.setBitmap((android.graphics.Bitmap)(_icon.getObject()));
return "";
}
/**
 * Orange RGB(255,165,0) with black text marks the tab as selected until _resetstate is called.
 */
public String  _highlight() throws Exception{
_tabpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.RGB((int)(255),(int)(165),(int)(0)));
_titlelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
return "";
}
/**
 * With width 200 and height 80, the title sits at (0,40) with size 200x40, the icon at (0,0) with
 * size 40x40, and the badge at (40,0) with size 160x40. Halves are computed as doubles and then
 * truncated, so a height of 81 gives 40.
 */
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.ActivityWrapper _parentactivity,int _left,int _top,int _width,int _height) throws Exception{
// Must come first, since class_globals creates the wrappers that the Initialize calls below act
// on.
innerInitialize(_ba);
anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _b = null;
_tabpanel.Initialize(ba,"aPanel");
_tabpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_parentactivity.AddView((android.view.View)(_tabpanel.getObject()),_left,_top,_width,_height);
_titlelabel.Initialize(ba,"");
_titlelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
_titlelabel.setTextSize((float)(12));
_titlelabel.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
uk.co.lanvevan.yugioh.common.removeTextPadding(ba,(android.widget.TextView)(_titlelabel.getObject()));
// Title fills the lower half, icon the top-left square, badge the rest of the top half
_tabpanel.AddView((android.view.View)(_titlelabel.getObject()),(int)(0),(int)(_height/(double)2),_width,(int)(_height/(double)2));
_iconview.Initialize(ba,"");
_tabpanel.AddView((android.view.View)(_iconview.getObject()),(int)(0),(int)(0),(int)(_height/(double)2),(int)(_height/(double)2));
// FILL stretches the bitmap to fill the whole square icon area.
_iconview.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
_badgelabel.Initialize(ba,"");
_badgelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.Black);
_badgelabel.setGravity(anywheresoftware.b4a.keywords.Common.Bit.Or(anywheresoftware.b4a.keywords.Common.Gravity.CENTER_VERTICAL,anywheresoftware.b4a.keywords.Common.Gravity.CENTER_HORIZONTAL));
_tabpanel.AddView((android.view.View)(_badgelabel.getObject()),(int)(_height/(double)2),(int)(0),(int)(_width-(_height/(double)2)),(int)(_height/(double)2));
// Small canvas used only for measuring text when fitting the title
_b = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
// A canvas needs a backing bitmap; 2x2 dip is enough because nothing is drawn for display.
_b.InitializeMutable(anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(2)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int)(2)));
_canvas.Initialize2((android.graphics.Bitmap)(_b.getObject()));
return "";
}
public String  _resetstate() throws Exception{
_tabpanel.setColor(anywheresoftware.b4a.keywords.Common.Colors.DarkGray);
_titlelabel.setTextColor(anywheresoftware.b4a.keywords.Common.Colors.White);
return "";
}
public String  _setbadgetext(String _newtext) throws Exception{
_badgelabel.setText(BA.ObjectToCharSequence(_newtext));
return "";
}
public String  _settitle(String _newtitle) throws Exception{
// Uses _canvas, so it depends on _initialize having called Initialize2. It passes False and a Map
// that wraps null.
uk.co.lanvevan.yugioh.common.fitTextToLabel(ba,_canvas,_titlelabel,_newtitle,anywheresoftware.b4a.keywords.Common.False,(anywheresoftware.b4a.objects.collections.Map)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.collections.Map(), (java.util.Map)(anywheresoftware.b4a.keywords.Common.Null))));
_titlelabel.setText(BA.ObjectToCharSequence(_newtitle));
return "";
}
@Override
public Object callSub(String method, Object sender, Object[] args) throws Exception{
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
