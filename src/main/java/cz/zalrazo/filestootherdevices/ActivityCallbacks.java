package cz.zalrazo.filestootherdevices;

import java.util.List;

/**
 * What P2pConnectionManager tells the main screen about the Wi-Fi Direct peers and the connection.
 */
public interface ActivityCallbacks {
    /**
     * peers is a raw List, so the compiler does not check its element type.
     */
    void updatePeerList(List peers);

    void onGroupFormed();

    void onDisconnected();
}
