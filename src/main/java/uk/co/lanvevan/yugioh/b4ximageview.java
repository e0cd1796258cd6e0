package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

/**
 * A custom view that shows an image inside its base panel. The base gets a GradientDrawable
 * background with the designer's colour and corner radius; a round view uses half its smaller side.
 */
public class b4ximageview
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator {

  /**
   * Shared by all instances and filled when the first one initialises.
   */
  private static HashMap<String, Method> htSubs;

  private void innerInitialize(BA _ba) throws Exception {
    // The BA is made once per instance. Later calls still rerun class_globals, which resets every
    // field.
    if (ba == null) {
      ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.b4ximageview");
      if (htSubs == null) {
        ba.loadHtSubs(this.getClass());
        htSubs = ba.htSubs;
      }
    }
    // In shell mode class_globals is called directly by reflection instead of being raised as an
    // event.
    if (BA.isShellModeRuntimeCheck(ba)) {
      this.getClass().getMethod("_class_globals", uk.co.lanvevan.yugioh.b4ximageview.class).invoke(this, new Object[] {null});}
    else
      ba.raiseEvent2(null, true, "class_globals", false);
  }

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    BA.senderHolder.set(sender);
    // This class dispatches no subs by name, so every call reports that the sub was not found.
    return BA.SubDelegator.SubNotFound;
  }

public anywheresoftware.b4a.objects.B4XViewWrapper _mbase = null;
public anywheresoftware.b4a.objects.ImageViewWrapper _iv = null;
public boolean _round = false;
public String _resizemode = "";
public int _backgroundcolor = 0;
public int _cornersradius = 0;

public String  _class_globals() throws Exception{
_mbase = new anywheresoftware.b4a.objects.B4XViewWrapper();
_iv = new anywheresoftware.b4a.objects.ImageViewWrapper();
_round = false;
_resizemode = "";
_backgroundcolor = 0;
_cornersradius = 0;
return "";
}
public String  _initialize(anywheresoftware.b4a.BA _ba,Object _callback,String _eventname) throws Exception{
innerInitialize(_ba);
return "";
}
/**
 * The image view fills the base at its current size. The corner radius is given in dip; Round
 * overrides it with half the smaller side, and the base clips the image to that outline.
 */
public String  _designercreateview(Object _base,anywheresoftware.b4a.objects.LabelWrapper _lbl,anywheresoftware.b4a.objects.collections.Map _props) throws Exception{
android.graphics.drawable.GradientDrawable _bg = null;
_mbase = (anywheresoftware.b4a.objects.B4XViewWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.B4XViewWrapper(), _base);
_iv.Initialize(ba,"");
// The image view takes the base's size at this moment; it does not follow later changes to the
// base.
AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.objects.PanelWrapper(), _base).AddView((android.view.View)(_iv.getObject()),(int) (0),(int) (0),_mbase.getWidth(),_mbase.getHeight());
_round = BA.ObjectToBoolean(_props.Get("Round"));
_resizemode = BA.ObjectToString(_props.Get("ResizeMode"));
_backgroundcolor = (int) (BA.ObjectToNumber(_props.Get("BackgroundColor")));
// CornersRadius is given in dip and converted to pixels here.
_cornersradius = anywheresoftware.b4a.keywords.Common.DipToCurrent((int) (BA.ObjectToNumber(_props.Get("CornersRadius"))));
if (_round) { 
// The radius is half the smaller side; a 101 by 80 base gets a radius of 40.
_cornersradius = (int) (Math.min(_mbase.getWidth(),_mbase.getHeight())/(double)2);};
switch (_resizemode) {
case "FILL":
_iv.getObject().setScaleType(android.widget.ImageView.ScaleType.FIT_XY);
break;
case "CENTER":
_iv.getObject().setScaleType(android.widget.ImageView.ScaleType.CENTER);
break;
// Any other ResizeMode, including an empty one, uses FIT_CENTER.
default:
_iv.getObject().setScaleType(android.widget.ImageView.ScaleType.FIT_CENTER);
break;
}
_bg = new android.graphics.drawable.GradientDrawable();
_bg.setColor(_backgroundcolor);
_bg.setCornerRadius(_cornersradius);
((android.view.View) _mbase.getObject()).setBackground(_bg);
((android.view.View) _mbase.getObject()).setClipToOutline(true);
return "";
}
}
