package uk.co.lanvevan.yugioh;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

/**
 * The app's file provider, which the starter service initialises.
 */
public class fileprovider extends B4AClass.ImplB4AClass {
    public String _initialize(BA _ba) throws Exception {
        // Each call replaces this instance's BA.
        ba = new BA(_ba, this, null, "uk.co.lanvevan.yugioh.fileprovider");
        return "";
    }
}
