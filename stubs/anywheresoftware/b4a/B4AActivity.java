// Stand-in for B4A's runtime (outside code): an activity module that holds menu items.
package anywheresoftware.b4a;

public interface B4AActivity {
    void addMenuItem(B4AMenuItem item);
}
