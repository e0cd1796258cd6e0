// Stand-in for B4A's Phone library (outside code): the SDK version, app resources, e-mail intents,
// logcat capture and the content chooser.
package anywheresoftware.b4a.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.streams.File;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

public class Phone {
    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public Drawable GetResourceDrawable(int id) {
        return BA.applicationContext.getResources().getDrawable(id, null);
    }

    /** An e-mail to send through the user's mail app. */
    public static class Email {
        public List To = new List();
        public String Subject = "";
        public String Body = "";

        {
            To.Initialize();
        }

        public Intent GetIntent() {
            String[] to = new String[To.getSize()];
            for (int i = 0; i < to.length; i++) {
                to[i] = String.valueOf(To.Get(i));
            }
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("message/rfc822");
            intent.putExtra(Intent.EXTRA_EMAIL, to);
            intent.putExtra(Intent.EXTRA_SUBJECT, Subject);
            intent.putExtra(Intent.EXTRA_TEXT, Body);
            return intent;
        }
    }

    /** Reads the output of logcat on a background thread; each line raises name_logcatdata(data, count). */
    public static class LogCat {
        private volatile Process process;

        public void LogCatStart(BA ba, String[] args, String eventName) {
            LogCatStop();
            ArrayList<String> command = new ArrayList<>();
            command.add("logcat");
            for (String a : args) {
                if (a != null && a.length() > 0) {
                    command.add(a);
                }
            }
            Process p;
            try {
                p = new ProcessBuilder(command).redirectErrorStream(true).start();
            } catch (IOException | RuntimeException e) {
                Log.w("B4A", "logcat could not be started", e);
                return;
            }
            process = p;
            String event = eventName.toLowerCase(BA.cul) + "_logcatdata";
            Thread reader = new Thread(() -> {
                try (BufferedReader r = new BufferedReader(
                        new InputStreamReader(p.getInputStream(), StandardCharsets.UTF_8))) {
                    String line;
                    while (process == p && (line = r.readLine()) != null) {
                        byte[] data = (line + "\n").getBytes(StandardCharsets.UTF_8);
                        ba.raiseEventFromDifferentThread(null, null, 0, event, false, new Object[]{data, data.length});
                    }
                } catch (IOException e) {
                    // the process was stopped
                }
            }, "logcat");
            reader.setDaemon(true);
            reader.start();
        }

        public void LogCatStop() {
            Process p = process;
            process = null;
            if (p != null) {
                p.destroy();
            }
        }
    }

    /** Lets the user pick a document; raises name_result(success, dir, fileName) with dir File.CONTENT. */
    public static class ContentChooser {
        private String eventName;

        public void Initialize(String eventName) {
            this.eventName = eventName.toLowerCase(BA.cul);
        }

        public void Show(BA ba, String mimeType, String title) {
            Intent get = new Intent(Intent.ACTION_GET_CONTENT);
            get.setType(mimeType);
            get.addCategory(Intent.CATEGORY_OPENABLE);
            String event = eventName + "_result";
            ba.startActivityForResult((resultCode, intent) -> {
                Uri uri = intent == null ? null : intent.getData();
                if (resultCode == Activity.RESULT_OK && uri != null) {
                    ba.raiseEvent2(null, true, event, false, true, File.CONTENT, uri.toString());
                } else {
                    ba.raiseEvent2(null, true, event, false, false, "", "");
                }
            }, Intent.createChooser(get, title));
        }
    }
}
