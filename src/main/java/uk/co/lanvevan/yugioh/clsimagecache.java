/*
 * Keeps downloaded files in a folder under the app's storage directory and reloads them as
 * bitmaps. _initialize sets the folder path and the file limit, and creates the folder when
 * external storage is writable. saveToCache copies an HTTP job's stream into a named file,
 * sometimes deleting one listed file first. _loadcachedbitmap and _iscached check the same folder,
 * so _initialize must run before any of them, since _cachepath and _maxfiles are shared state.
 */
package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.streams.File;

import java.lang.reflect.Method;
import java.util.HashMap;

public class clsimagecache
    extends B4AClass.ImplB4AClass
    implements BA.SubDelegator {

  private static HashMap<String, Method> htSubs;

  /**
   * Builds the BA once per instance and loads the sub map once per class into the static htSubs,
   * then runs the globals reset, which blanks _cachepath and _maxfiles, so they must be set after
   * this call.
   */
  private void innerInitialize(BA _ba) throws Exception {
    if (ba == null) {
      ba = new BA(_ba, this, htSubs, "uk.co.lanvevan.yugioh.clsimagecache");
      if (htSubs == null) {
        ba.loadHtSubs(this.getClass());
        htSubs = ba.htSubs;
      }    
    }
    if (BA.isShellModeRuntimeCheck(ba)) {
      this.getClass().getMethod("_class_globals", uk.co.lanvevan.yugioh.clsimagecache.class).invoke(this, new Object[] {null});}
    else
      ba.raiseEvent2(null, true, "class_globals", false);
  }

  @Override
  public Object callSub(String sub, Object sender, Object[] args) throws Exception {
    // Records the sender and always answers SubNotFound, so no sub is dispatched through this
    // method.
    BA.senderHolder.set(sender);
    return BA.SubDelegator.SubNotFound;
  }

public anywheresoftware.b4a.keywords.Common __c = null;
public String _cachepath = "";
public int _maxfiles = 0;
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

public String saveToCache(uk.co.lanvevan.yugioh.httpjob _job,String _filename) throws Exception{
anywheresoftware.b4a.objects.collections.List _lstfiles = null;
anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper _fos = null;
if (File.getExternalWritable()) { 
// A negative limit disables trimming of the cache
if (_maxfiles>-1) { 
// Only whichever file the sort puts first is removed. With a limit of 50 and 51 files, one is
// deleted and the new one written, leaving 51, so the folder settles at one more than the limit.
_lstfiles = common.getFileNamesSortedByTime(getActivityBA(),_cachepath);
// Remove the first listed file once the cache holds more than the limit
if (_lstfiles.getSize()>_maxfiles) { 
anywheresoftware.b4a.keywords.Common.File.Delete(_cachepath,BA.ObjectToString(_lstfiles.Get((int) (0))));
 };
 };
_fos = new anywheresoftware.b4a.objects.streams.File.OutputStreamWrapper();
// Append is off, so an existing file with the same name is overwritten.
_fos = anywheresoftware.b4a.keywords.Common.File.OpenOutput(_cachepath,_filename,anywheresoftware.b4a.keywords.Common.False);
anywheresoftware.b4a.keywords.Common.File.Copy2((java.io.InputStream)(_job._getinputstream().getObject()),(java.io.OutputStream)(_fos.getObject()));
_fos.Close();
 };
// The result is always empty; when storage is not writable nothing is saved and the caller is not
// told.
return "";
}
public String  _class_globals() throws Exception{
_cachepath = "";
_maxfiles = 0;
return "";
}
public boolean  _loadcachedbitmap(String _filename,anywheresoftware.b4a.objects.drawable.CanvasWrapper.BitmapWrapper _bmp) throws Exception{
// Returns false when the file is missing or storage is unreadable, leaving _bmp untouched.
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable() && anywheresoftware.b4a.keywords.Common.File.Exists(_cachepath,_filename)) { 
try { 
_bmp.Initialize(_cachepath,_filename);
return anywheresoftware.b4a.keywords.Common.True;
 } 
       catch (Exception e) {
			// The error is recorded on the BA and the method falls through to return false.
			ba.setLastException(e);
// The cached file could not be loaded, so drop it
anywheresoftware.b4a.keywords.Common.File.Delete(_cachepath,_filename);
 };
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public boolean  _iscached(String _filename) throws Exception{
if (anywheresoftware.b4a.keywords.Common.File.getExternalReadable() && anywheresoftware.b4a.keywords.Common.File.Exists(_cachepath,_filename)) { 
return anywheresoftware.b4a.keywords.Common.True;
 };
return anywheresoftware.b4a.keywords.Common.False;
}
public String  _initialize(anywheresoftware.b4a.BA _ba,String _cachefolder,int _maxcachefiles) throws Exception{
innerInitialize(_ba);
// Both MakeDir below and every file call use this path, joined with a slash.
_cachepath = common.getStorageDirectory(getActivityBA())+"/"+_cachefolder;
_maxfiles = _maxcachefiles;
if (anywheresoftware.b4a.keywords.Common.File.getExternalWritable()) { 
anywheresoftware.b4a.keywords.Common.File.MakeDir(common.getStorageDirectory(getActivityBA()),_cachefolder);
 };
return "";
}
}
