// Stand-in for an ad service (outside code) that shows no ads: the consent information update,
// which always succeeds.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.collections.List;

public class ConsentManager {
    private BA ba;
    private String eventName;

    public void Initialize(BA ba, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
    }

    /** Answers after the current event with name_infoupdated(true). */
    public void RequestInfoUpdate(List testDeviceIds) {
        BA target = ba;
        String event = eventName + "_infoupdated";
        BA.handler.post(() -> target.raiseEvent(null, event, true));
    }
}
