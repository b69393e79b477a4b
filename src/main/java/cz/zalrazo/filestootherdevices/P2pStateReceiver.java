/*
 * Each of three Wi-Fi Direct broadcast actions becomes a call on the shared P2pConnectionManager:
 * a state other than enabled empties the peer list, a peer change asks the manager for peers, and
 * a connection change either asks for connection info or disconnects. Any other action is ignored.
 */
package cz.zalrazo.filestootherdevices;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

/**
 * Receives the Wi-Fi Direct broadcasts that P2pConnectionManager registers for and hands them on
 * to P2pConnectionManager's instance, which tells the main screen.
 */
public class P2pStateReceiver extends BroadcastReceiver {
    public WifiP2pManager manager;
    public WifiP2pManager.Channel channel;

    public P2pStateReceiver(WifiP2pManager manager, WifiP2pManager.Channel channel) {
        this.manager = manager;
        this.channel = channel;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        P2pConnectionManager p2p = P2pConnectionManager.getInstance();
        if (WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION.equals(action)) {
            // Wi-Fi Direct switched off: the main screen shows no peers.
            if (intent.getIntExtra(WifiP2pManager.EXTRA_WIFI_STATE, -1) != WifiP2pManager.WIFI_P2P_STATE_ENABLED) {
                // A missing state extra reads as -1, so it is treated as disabled too.
                p2p.onPeersAvailable(new WifiP2pDeviceList());
            }
        } else if (WifiP2pManager.WIFI_P2P_PEERS_CHANGED_ACTION.equals(action)) {
            // The manager answers later by calling p2p back with the current peer list.
            manager.requestPeers(channel, p2p);
        } else if (WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION.equals(action)) {
            WifiP2pInfo info = intent.getParcelableExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO);
            // A missing info extra counts as no group formed, so it leads to a disconnect.
            if (info != null && info.groupFormed) {
                manager.requestConnectionInfo(channel, p2p);
            } else {
                p2p.disconnect();
            }
        }
    }
}
