// Robolectric shadow of WifiP2pManager (the Wi-Fi Direct radio is the host's device): Robolectric's
// own shadow lacks discoverPeers, requestPeers and cancelConnect, which this one adds. It serves
// the peer list that a test or the start sets; discovering with peers set reports them changed,
// as the radio does. Compiled with the tests and the start only.
package cz.zalrazo.filestootherdevices;

import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pManager;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowWifiP2pManager;

import java.util.ArrayList;
import java.util.List;

@Implements(WifiP2pManager.class)
public class ShadowWifiP2pRadio extends ShadowWifiP2pManager {
    public static final ArrayList<WifiP2pDevice> peers = new ArrayList<>();
    public static int discoverCount = 0;
    public static int cancelConnectCount = 0;

    public static void setPeers(List<WifiP2pDevice> devices) {
        peers.clear();
        peers.addAll(devices);
    }

    @Implementation
    protected void discoverPeers(WifiP2pManager.Channel channel, final WifiP2pManager.ActionListener listener) {
        discoverCount++;
        // Callbacks always go to the main looper, whatever the channel's looper. The platform
        // calls them on the looper given to initialize.
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    // Discovery always succeeds here. The platform can report onFailure instead.
                    listener.onSuccess();
                }
                if (!peers.isEmpty()) {
                    RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION));
                }
            }
        });
    }

    @Implementation
    protected void requestPeers(WifiP2pManager.Channel channel, final WifiP2pManager.PeerListListener listener) {
        final WifiP2pDeviceList list = new WifiP2pDeviceList(new ArrayList<>(peers));
        post(new Runnable() {
            @Override
            public void run() {
                listener.onPeersAvailable(list);
            }
        });
    }

    @Implementation
    protected void cancelConnect(WifiP2pManager.Channel channel, final WifiP2pManager.ActionListener listener) {
        cancelConnectCount++;
        post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onSuccess();
                }
            }
        });
    }

    public static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    @Resetter
    public static void reset() {
        ShadowWifiP2pManager.reset();
        peers.clear();
        discoverCount = 0;
        cancelConnectCount = 0;
    }
}
