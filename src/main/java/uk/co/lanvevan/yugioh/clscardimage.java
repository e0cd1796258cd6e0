/*
 * Shows a card image in a touch-enabled image view placed on a parent panel, taking it from a
 * local image cache when possible and otherwise downloading it over HTTP. Initialize must run
 * first: it builds the BA context, resets the fields through class_globals and adds the view to
 * the panel. LoadImage runs as a resumable state machine. It checks the cache, then network
 * availability, then tries up to two downloads and stores a successful one in the cache. The cache
 * path and the download path both put their result in the shared bitmap field, push it to the view
 * and call ScaleBitmap. The sub's result is true only when a bitmap was shown.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clscardimage extends B4AClass.ImplB4AClass implements BA.SubDelegator{
    /**
     * Static, so every instance shares one sub table; the first instance to initialize fills it by
     * reflection and later ones reuse it.
     */
    private static HashMap<String, Method> htSubs;
    private void innerInitialize(BA _ba) throws Exception {
        // The BA context is created only once per instance, so repeated initialization keeps the
        // same context.
        if (ba == null) {
            ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.clscardimage");
            if (htSubs == null) {
                ba.loadHtSubs(this.getClass());
                htSubs = ba.htSubs;
            }
            
        }
        // In both branches class_globals runs and replaces the view, cache and bitmap with fresh
        // objects.
        if (BA.isShellModeRuntimeCheck(ba))
			this.getClass().getMethod("_class_globals", uk.co.lanvevan.yugioh.clscardimage.class).invoke(this, new Object[] {null});
        else
            ba.raiseEvent2(null, true, "class_globals", false);
    }

 
    public anywheresoftware.b4a.keywords.Common __c = null;
    public uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper _imageview = null;
    public uk.co.lanvevan.yugioh.clsimagecache _imagecache = null;
    public anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bitmap = null;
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
 * Creates uninitialized wrappers; the view and cache become usable only after _initialize calls
 * their own Initialize methods.
 */
public String  _class_globals() throws Exception{
_imageview = new uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper();
_imagecache = new uk.co.lanvevan.yugioh.clsimagecache();
_bitmap = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper();
return "";
}
// Scales the current bitmap to fit the image view, centred.
public String  _scalebitmap() throws Exception{
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _src = null;
anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper _dst = null;
// Does nothing until a bitmap has been loaded, for example on a cache miss with no network.
if (_bitmap.IsInitialized()) { 
_src = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_dst = new anywheresoftware.b4a.objects.drawable.CanvasWrapper.RectWrapper();
_src.Initialize((int) (0),(int) (0),_bitmap.getWidth(),_bitmap.getHeight());
// The destination is the view's current size, so the scale follows whatever size the view has at
// this moment.
_dst.Initialize((int) (0),(int) (0),(int) (_imageview.getWidth()),(int) (_imageview.getHeight()));
_imageview.ScaleSrcRectToDestRect(_src.getObject(),_dst.getObject(),"CENTER");
 };
return "";
}
public uk.co.martinpearman.b4a.touchimageview.TouchImageViewWrapper  _getimageview() throws Exception{
return _imageview;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,anywheresoftware.b4a.objects.PanelWrapper _parentpanel,int _left,int _top,int _width,int _height) throws Exception{
innerInitialize(_ba);
// An empty event prefix means the view raises no events into this class.
_imageview.Initialize(ba,"");
_imageview.setTouchEnabled(anywheresoftware.b4a.keywords.Common.True);
// The view is added at the given position and size in the parent panel, which determines the
// destination rectangle used by ScaleBitmap.
_parentpanel.AddView((android.view.View)(_imageview.getObject()),_left,_top,_width,_height);
_imagecache._initialize(ba,"imagecache",(int) (-1));
return "";
}
public anywheresoftware.b4a.keywords.Common.ResumableSubWrapper  _loadimage(String _imagename) throws Exception{
// resume runs at once until the first WaitFor or the end, and callers wait on the returned wrapper
// for the boolean result.
ResumableSub_LoadImage rsub = new ResumableSub_LoadImage(this,_imagename);
rsub.resume(ba, null);
return (anywheresoftware.b4a.keywords.Common.ResumableSubWrapper) AbsObjectWrapper.ConvertToWrapper(new anywheresoftware.b4a.keywords.Common.ResumableSubWrapper(), rsub);
}
// Loads the image from the cache, or downloads it with retries and caches it.
public static class ResumableSub_LoadImage extends BA.ResumableSub {
public ResumableSub_LoadImage(uk.co.lanvevan.yugioh.clscardimage parent,String _imagename) {
this.parent = parent;
this._imagename = _imagename;
}
uk.co.lanvevan.yugioh.clscardimage parent;
String _imagename;
boolean _ret = false;
int _numattempts = 0;
int _i = 0;
uk.co.lanvevan.yugioh.httpjob _job = null;
String _url = "";
/**
 * limit10 and step10 hold the retry loop's bounds across suspensions, because local variables
 * would not survive a return.
 */
int limit10;
int step10;

@Override
public void resume(anywheresoftware.b4a.BA ba, Object[] result) throws Exception{

    while (true) {
        switch (state) {
            case -1:
{
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,null);return;}
case 0:
this.state = 1;
_ret = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;
case 1:
this.state = 26;
// On a cache hit the shared bitmap has been filled and is shown directly, with no network use.
if (parent._imagecache._loadcachedbitmap(_imagename,parent._bitmap)) { 
this.state = 3;
}else {
this.state = 5;
}if (true) break;

case 3:
this.state = 26;
parent._imageview.SetBitmap(ba,(android.graphics.Bitmap)(parent._bitmap.getObject()));
parent._scalebitmap();
_ret = anywheresoftware.b4a.keywords.Common.True;
 if (true) break;
case 5:
this.state = 6;
if (true) break;

case 6:
this.state = 25;
if (uk.co.lanvevan.yugioh.common.hasNetworkAddress(ba)) { 
this.state = 8;
}else {
this.state = 24;
}if (true) break;

case 8:
this.state = 9;
anywheresoftware.b4a.keywords.Common.ProgressDialogShow(ba,BA.ObjectToCharSequence("Loading Image..."));
// Two attempts: the loop runs with i equal to 1 and then 2, and at i equal to 3 it exits to state
// 22.
_numattempts = (int) (2);
if (true) break;

case 9:
// retry loop from 1 to numAttempts
this.state = 22;
this.step10 = 1;
this.limit10 = _numattempts;
_i = (int) (1) ;
this.state = 27;
if (true) break;
case 27:
this.state = 22;
if ((step10 > 0 && _i <= limit10) || (step10 < 0 && _i >= limit10)) this.state = 11;
if (true) break;
case 28:
this.state = 27;
_i = ((int)(0 + _i + step10)) ;
if (true) break;

case 11:
this.state = 12;
_job = new uk.co.lanvevan.yugioh.httpjob();
_job._initialize(ba,"",parent);
_url = "";
_url = uk.co.lanvevan.yugioh.common.getStorageBaseUrl(ba)+_imagename;
_job._initialize(ba,"job",parent);
// Spaces in card names must be encoded; for example "Dark Magician.jpg" becomes
// "Dark%20Magician.jpg".
_url = _url.replace(" ","%20");
_job._download(_url);
// Each attempt has a 2000 millisecond timeout.
_job._getrequest().setTimeout((int) (2000));
// The sub suspends here, and resume re-enters at state 29 with the finished job in result[0].
anywheresoftware.b4a.keywords.Common.WaitFor("jobdone", ba, this, _job);
this.state = 29;
return;
case 29:
this.state = 12;
_job = (uk.co.lanvevan.yugioh.httpjob) result[0];
anywheresoftware.b4a.keywords.Common.ProgressDialogHide();
if (true) break;

case 12:
this.state = 21;
if (_job._success) { 
this.state = 14;
}else {
this.state = 16;
}if (true) break;

case 14:
this.state = 21;
// The downloaded bitmap replaces the shared bitmap field, so ScaleBitmap and the view both use it.
parent._bitmap = _job._getbitmap();
parent._imageview.SetBitmap(ba,(android.graphics.Bitmap)(parent._bitmap.getObject()));
parent._scalebitmap();
// Saving the download lets the next load of this name succeed from the cache path.
parent._imagecache.saveToCache(_job,_imagename);
_ret = anywheresoftware.b4a.keywords.Common.True;
_job._release();
// leave the retry loop
this.state = 22;
if (true) break;

case 16:
this.state = 17;
if (true) break;

case 17:
this.state = 20;
// Earlier failures retry without a message; the toast appears only after the last attempt fails.
if (_i==_numattempts) { 
this.state = 19;
}if (true) break;

case 19:
this.state = 20;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Large card image is not currently available"),anywheresoftware.b4a.keywords.Common.False);
_ret = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 20:
this.state = 21;
 if (true) break;

case 21:
this.state = 28;
// A failed job is released before state 28 increments i for the next attempt.
_job._release();
 if (true) break;

case 22:
this.state = 25;
 if (true) break;

case 24:
this.state = 25;
anywheresoftware.b4a.keywords.Common.ToastMessageShow(BA.ObjectToCharSequence("Unable to connect to Internet to load card image"),anywheresoftware.b4a.keywords.Common.False);
_ret = anywheresoftware.b4a.keywords.Common.False;
 if (true) break;

case 25:
this.state = 26;
 if (true) break;

case 26:
this.state = -1;
// The boolean set along whichever path ran is handed to the caller's Wait For.
anywheresoftware.b4a.keywords.Common.ReturnFromResumableSub(this,_ret);return;
}
}
}
}

public String  _setimagevisible(boolean _imagevisible) throws Exception{
_imageview.setVisible(_imagevisible);
return "";
}
/**
 * Empty: download results reach the resumable sub through WaitFor instead.
 */
public void  _jobdone(uk.co.lanvevan.yugioh.httpjob _job) throws Exception{
}
@Override
public Object callSub(String sub, Object sender, Object[] args) throws Exception {
BA.senderHolder.set(sender);
return BA.SubDelegator.SubNotFound;
}
}
