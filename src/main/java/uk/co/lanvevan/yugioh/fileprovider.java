package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The folder whose files the app shares with other apps, such as the crash log.
 */
public class fileprovider extends B4AClass.ImplB4AClass {
    public String _sharedfolder = "";

    public String _initialize(BA _ba) throws Exception {
        ba = new BA(_ba, this, null, "uk.co.lanvevan.yugioh.fileprovider");
        _sharedfolder = anywheresoftware.b4a.keywords.Common.File.getDirInternal() + "/shared";
        anywheresoftware.b4a.keywords.Common.File.MakeDir(anywheresoftware.b4a.keywords.Common.File.getDirInternal(), "shared");
        return "";
    }
}
