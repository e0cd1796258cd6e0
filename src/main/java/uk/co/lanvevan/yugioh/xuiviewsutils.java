/*
 * Static helpers for XUI views: padding a CustomListView with a filler panel, building a
 * b4ximageview and a plain label, and setting haptic feedback, alpha, bitmap and text on a view.
 * The shared _xui object is created in _process_globals, and _addfillerpanel and
 * _createroundimageview need it to exist. _initialize only sets the _initialized flag once, and
 * _hapticfeedback calls it before doing its work. getObject throws because this is a code module
 * with no instance to hand out.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.BA;

public class xuiviewsutils {
private static xuiviewsutils mostCurrent = new xuiviewsutils();
	public static Object getObject() {
		throw new RuntimeException("Code module does not support this method.");
	}
    public anywheresoftware.b4a.keywords.Common __c = null;
public static boolean _initialized = false;
public static anywheresoftware.b4a.objects.B4XViewWrapper.XUI _xui = null;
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
/**
 * Adds one panel filling the gap between the list's last item and the bottom of the view, so a
 * short list reaches the bottom with the given colour. It has no effect on an empty list or one
 * that already fills the view.
 */
public static String  _addfillerpanel(anywheresoftware.b4a.BA _ba,b4a.example3.customlistview _clv,int _backgroundcolor) throws Exception{
b4a.example3.customlistview._clvitem _item = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
int _h = 0;
// An empty list has no last item to measure against, so the method returns before _getrawlistitem
// could be called with -1.
if (_clv._getsize()==0) { 
return "";};
_item = _clv._getrawlistitem(_clv._getsize()-1);
// Pad the list only when its last item ends above the bottom of the view
if (_item.Offset+_item.Panel.getHeight()<_clv._asview().getHeight()) { 
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
// Uses the process-level BA when there is one. The panel's event name is stub.
_p = _xui.CreatePanel(_ba.processBA!=null?_ba.processBA:_ba,"stub");
_p.setColor(_backgroundcolor);
// For example, view height 600 with the last item at offset 400 and height 100 leaves a gap of
// 100; with 3 dip equal to 3 px, h is 97.
_h = (int) (_clv._asview().getHeight()-_item.Offset-_item.Panel.getHeight()-anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (3)));
// Adds 5 px only when running under B4J; on Android this branch is skipped.
if (_xui.getIsB4J()) { 
_h = (int) (_h+5);};
// The filler spans the full list width.
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),_clv._asview().getWidth(),_h);
_clv._add(_p,"");
// Take the divider below the filler panel off the content height
_clv._sv.setScrollViewContentHeight((int) (_clv._sv.getScrollViewContentHeight()-_clv._getdividersize()));
 };
return "";
}
/**
 * Returns a b4ximageview that is initialised with no event and laid out on a 100x100 dip panel.
 * The options are not round, FIT resize, a grey (0xFFAAAAAA) background and no corner radius.
 */
public static uk.co.lanvevan.yugioh.b4ximageview  _createroundimageview(anywheresoftware.b4a.BA _ba) throws Exception{
uk.co.lanvevan.yugioh.b4ximageview _iv = null;
anywheresoftware.b4a.objects.B4XViewWrapper _p = null;
_iv = new uk.co.lanvevan.yugioh.b4ximageview();
// Passes Null as the callback with an empty event name, so no events are raised.
_iv._initialize(_ba,anywheresoftware.b4a.keywords.Common.Null,"");
_p = new anywheresoftware.b4a.objects.B4XViewWrapper();
_p = _xui.CreatePanel(_ba.processBA!=null?_ba.processBA:_ba,"");
_p.SetLayoutAnimated((int) (0),(int) (0),(int) (0),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)),anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (100)));
// The designer text label argument wraps null.
_iv._designercreateview(_p.getObject(),(anywheresoftware.b4a.objects.LabelWrapper)(anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.LabelWrapper(), (android.widget.TextView)(anywheresoftware.b4a.keywords.Common.Null))),anywheresoftware.b4a.keywords.Common.createMap(new Object[] {"Round",anywheresoftware.b4a.keywords.Common.False,"ResizeMode","FIT","BackgroundColor",-5592406,"CornersRadius",0}));
return _iv;
}
/**
 * Creates an Android Label with no event name and returns a B4XView wrapping that same view.
 */
public static anywheresoftware.b4a.objects.B4XViewWrapper  _createlabel(anywheresoftware.b4a.BA _ba) throws Exception{
anywheresoftware.b4a.objects.LabelWrapper _label = null;
_label = new anywheresoftware.b4a.objects.LabelWrapper();
_label.Initialize(_ba,"");
return (anywheresoftware.b4a.objects.B4XViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), (android.view.View)(_label.getObject()));
}
/**
 * Idempotent: later calls return early until _process_globals clears the flag.
 */
public static String  _initialize(anywheresoftware.b4a.BA _ba) throws Exception{
if (_initialized) { 
return "";};
_initialized = anywheresoftware.b4a.keywords.Common.True;
return "";
}
/**
 * Calls Android's View.performHapticFeedback with VIRTUAL_KEY through reflection and discards its
 * boolean result.
 */
public static String  _hapticfeedback(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _v) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_initialize(_ba);
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _v.getObject());
_jo.RunMethod("performHapticFeedback",new Object[]{android.view.HapticFeedbackConstants.VIRTUAL_KEY});
return "";
}
/**
 * Must run before any helper that uses _xui. It also resets _initialized so that _initialize runs
 * its body again.
 */
public static String  _process_globals() throws Exception{
_xui = new anywheresoftware.b4a.objects.B4XViewWrapper.XUI();
_initialized = false;
return "";
}
/**
 * Calls Android's View.setAlpha, where 0 is fully transparent and 1 is fully opaque.
 */
public static String  _setviewalpha(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _v,float _alpha) throws Exception{
anywheresoftware.b4j.object.JavaObject _jo = null;
_jo = new anywheresoftware.b4j.object.JavaObject();
_jo = (anywheresoftware.b4j.object.JavaObject) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4j.object.JavaObject(), _v.getObject());
_jo.RunMethod("setAlpha",new Object[]{_alpha});
return "";
}
/**
 * After setting the bitmap, the view is cast to ImageView to set FILL gravity, so passing any
 * other view type throws ClassCastException.
 */
public static String  _setviewbitmap(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _iconview,anywheresoftware.b4a.objects.B4XViewWrapper.B4XBitmapWrapper _bi) throws Exception{
anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
_iconview.SetBitmap((android.graphics.Bitmap)(_bi.getObject()));
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_iv = (anywheresoftware.b4a.objects.ImageViewWrapper) anywheresoftware.b4a.AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.ImageViewWrapper(), (android.widget.ImageView)(_iconview.getObject()));
_iv.setGravity(anywheresoftware.b4a.keywords.Common.Gravity.FILL);
return "";
}
public static String  _setviewtext(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.B4XViewWrapper _target,Object _text) throws Exception{
// Any object is accepted, since it is converted to a CharSequence first.
_target.setText(BA.ObjectToCharSequence(_text));
return "";
}
}
