// Stand-in for B4A's Network library (outside code): a listening socket and this device's addresses,
// read from Android's connectivity and Wi-Fi services.
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.LinkAddress;
import android.net.LinkProperties;
import android.net.Network;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.io.IOException;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;

public class SocketWrapper {
    public static class ServerSocketWrapper extends AbsObjectWrapper<ServerSocket> {
        public void Initialize(BA ba, int port, String eventName) throws IOException {
            ServerSocket s = new ServerSocket();
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            setObject(s);
        }

        /** The IPv4 address on the active network, "" when there is none. */
        public String GetMyIP() {
            try {
                ConnectivityManager cm = (ConnectivityManager) BA.applicationContext
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                Network network = cm == null ? null : cm.getActiveNetwork();
                LinkProperties lp = network == null ? null : cm.getLinkProperties(network);
                if (lp != null) {
                    for (LinkAddress la : lp.getLinkAddresses()) {
                        InetAddress a = la.getAddress();
                        if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                            return a.getHostAddress();
                        }
                    }
                }
            } catch (SecurityException e) {
                // no network state permission
            }
            return "";
        }

        /** The IPv4 address of the Wi-Fi connection, "" when there is none. */
        @SuppressWarnings("deprecation")
        public String GetMyWifiIP() {
            try {
                WifiManager wm = (WifiManager) BA.applicationContext.getSystemService(Context.WIFI_SERVICE);
                WifiInfo info = wm == null ? null : wm.getConnectionInfo();
                int ip = info == null ? 0 : info.getIpAddress();
                if (ip != 0) {
                    return (ip & 0xff) + "." + (ip >> 8 & 0xff) + "." + (ip >> 16 & 0xff) + "." + (ip >>> 24);
                }
            } catch (SecurityException e) {
                // no Wi-Fi state permission
            }
            return "";
        }

        public void Close() throws IOException {
            if (getObject() != null) {
                getObject().close();
            }
        }
    }
}
