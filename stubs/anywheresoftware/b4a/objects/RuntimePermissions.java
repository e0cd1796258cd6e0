// Stand-in for B4A's RuntimePermissions library (outside code): the app's own external folder.
package anywheresoftware.b4a.objects;

import anywheresoftware.b4a.BA;

public class RuntimePermissions {
    /** The app's external files folder, with the sub-folder appended (and created) when not empty. */
    public String GetSafeDirDefaultExternal(String subFolder) {
        java.io.File dir = BA.applicationContext.getExternalFilesDir(null);
        if (dir == null) {
            dir = BA.applicationContext.getFilesDir();
        }
        if (subFolder.length() > 0) {
            dir = new java.io.File(dir, subFolder);
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }
}
