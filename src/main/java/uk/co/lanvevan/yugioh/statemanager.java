package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.Common;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Properties;

/**
 * The app's settings: one string store, kept in memory and persisted as a properties file in the
 * internal folder.
 */
public class statemanager {
    public static Object getObject() {
        throw new RuntimeException("Code module does not support this method.");
    }

    /**
     * Null until _process_globals runs, and every other method uses it, so that must run first.
     */
    public static Properties _settings = null;
    public static String _filename = "";

    public static String _process_globals() throws Exception {
        _settings = new Properties();
        _filename = "settings.properties";
        return "";
    }

    /** Reads the settings saved by _savestate; with no saved file the store stays empty. */
    public static String _loadstate(BA _ba) throws Exception {
        // Clearing first makes a reload replace the store rather than merge into it, since load
        // only adds or overwrites keys.
        _settings.clear();
        if (Common.File.Exists(Common.File.getDirInternal(), _filename)) {
            try (FileInputStream in = new FileInputStream(new java.io.File(Common.File.getDirInternal(), _filename))) {
                _settings.load(in);
            }
        }
        return "";
    }

    public static String _getstring(BA _ba, String _key, String _defaultvalue) throws Exception {
        // Gives the default only when the key is absent.
        return _settings.getProperty(_key, _defaultvalue);
    }

    public static String _setstring(BA _ba, String _key, String _value) throws Exception {
        _settings.setProperty(_key, _value);
        return "";
    }

    public static String _savestate(BA _ba) throws Exception {
        // Writes every key in the store and overwrites the whole file.
        try (FileOutputStream out = new FileOutputStream(new java.io.File(Common.File.getDirInternal(), _filename))) {
            _settings.store(out, null);
        }
        return "";
    }
}
