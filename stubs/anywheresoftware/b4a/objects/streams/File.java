// Stand-in for B4A's runtime (outside code): files, in the app's folders, its assets (DirAssets) and
// documents chosen through the content chooser (ContentDir).
package anywheresoftware.b4a.objects.streams;

import android.net.Uri;
import android.os.Environment;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

public class File {
    public static final String ASSETS = "AssetsDir";
    public static final String CONTENT = "ContentDir";

    public static String getDirAssets() {
        return ASSETS;
    }

    public static String getDirInternal() {
        return BA.applicationContext.getFilesDir().getAbsolutePath();
    }

    public static boolean getExternalWritable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean getExternalReadable() {
        String state = Environment.getExternalStorageState();
        return Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state);
    }

    public static String Combine(String dir, String fileName) {
        return new java.io.File(dir, fileName).getPath();
    }

    public static void MakeDir(String parent, String dir) {
        new java.io.File(parent, dir).mkdirs();
    }

    public static boolean Delete(String dir, String fileName) {
        return new java.io.File(dir, fileName).delete();
    }

    public static boolean Exists(String dir, String fileName) {
        if (ASSETS.equals(dir)) {
            try (InputStream in = BA.applicationContext.getAssets().open(fileName)) {
                return true;
            } catch (IOException e) {
                return false;
            }
        }
        return new java.io.File(dir, fileName).exists();
    }

    public static boolean IsDirectory(String dir, String fileName) {
        return new java.io.File(dir, fileName).isDirectory();
    }

    public static long LastModified(String dir, String fileName) {
        return new java.io.File(dir, fileName).lastModified();
    }

    /** The names in a folder, sorted. */
    public static List ListFiles(String dir) throws IOException {
        String[] names = ASSETS.equals(dir) ? BA.applicationContext.getAssets().list("") : new java.io.File(dir).list();
        if (names == null) {
            throw new IOException("Not a folder: " + dir);
        }
        Arrays.sort(names);
        List l = new List();
        l.Initialize();
        for (String n : names) {
            l.Add(n);
        }
        return l;
    }

    public static InputStreamWrapper OpenInput(String dir, String fileName) throws IOException {
        InputStreamWrapper w = new InputStreamWrapper();
        if (ASSETS.equals(dir)) {
            w.setObject(BA.applicationContext.getAssets().open(fileName));
        } else if (CONTENT.equals(dir)) {
            w.setObject(BA.applicationContext.getContentResolver().openInputStream(Uri.parse(fileName)));
        } else {
            w.setObject(new FileInputStream(new java.io.File(dir, fileName)));
        }
        return w;
    }

    public static OutputStreamWrapper OpenOutput(String dir, String fileName, boolean append) throws IOException {
        OutputStreamWrapper w = new OutputStreamWrapper();
        w.setObject(new FileOutputStream(new java.io.File(dir, fileName), append));
        return w;
    }

    public static void Copy(String dirSource, String fileSource, String dirTarget, String fileTarget) throws IOException {
        InputStreamWrapper in = OpenInput(dirSource, fileSource);
        OutputStreamWrapper out = OpenOutput(dirTarget, fileTarget, false);
        Copy2(in.getObject(), out.getObject());
        in.Close();
        out.Close();
    }

    /**
     * The input stream is left open here, unlike B4A's Copy2, which closes it at the end.
     */
    public static void Copy2(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        out.flush();
    }

    public static String ReadString(String dir, String fileName) throws IOException {
        InputStreamWrapper in = OpenInput(dir, fileName);
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        Copy2(in.getObject(), out);
        in.Close();
        return out.toString("UTF-8");
    }

    public static class InputStreamWrapper extends AbsObjectWrapper<InputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }

    public static class OutputStreamWrapper extends AbsObjectWrapper<OutputStream> {
        public void Close() throws IOException {
            getObject().close();
        }
    }
}
