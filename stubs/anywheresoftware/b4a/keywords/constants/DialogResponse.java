// Stand-in for B4A's runtime (outside code): the answers of a dialog.
package anywheresoftware.b4a.keywords.constants;

public class DialogResponse {
    public static final int POSITIVE = -1;
    public static final int CANCEL = -3;
}
