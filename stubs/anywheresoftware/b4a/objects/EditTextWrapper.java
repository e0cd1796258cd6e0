// Stand-in for B4A's runtime (outside code): a text field.
package anywheresoftware.b4a.objects;

import android.widget.EditText;

import anywheresoftware.b4a.BA;

public class EditTextWrapper extends TextViewWrapper<EditText> {
    public void Initialize(BA ba, String eventName) {
        innerInitialize(ba, eventName, new EditText(ba.context));
    }
}
