// Stand-in for an ad service (outside code) that shows no ads: the Mobile Ads SDK start-up.
package anywheresoftware.b4a.admobwrapper;

import anywheresoftware.b4a.BA;

public class AdViewWrapper {
    public static class MobileAdsWrapper {
        /** Does nothing: no ads are shown. */
        public void Initialize(BA ba) {
        }
    }
}
