// Stand-in for the StringFunctions class library (outside code): a string helper that keeps its context.
package adr.stringfunctions;

import anywheresoftware.b4a.B4AClass;
import anywheresoftware.b4a.BA;

public class stringfunctions extends B4AClass.ImplB4AClass {
    public String _initialize(BA ba) {
        this.ba = ba;
        return "";
    }
}
