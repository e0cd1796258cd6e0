// Stand-in for B4A's runtime (outside code): receives the result of an activity started for one.
package anywheresoftware.b4a;

import android.content.Intent;

public interface IOnActivityResult {
    void ResultArrived(int resultCode, Intent intent);
}
