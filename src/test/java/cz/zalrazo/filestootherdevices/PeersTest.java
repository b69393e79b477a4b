/*
 * Drives the peer list and the Wi-Fi Direct group through a shadowed radio. The tests check how
 * each peer state shows in its row and what the row buttons do. Group formation is reported
 * through the real connection broadcast. The last two tests trade storage figures with the
 * transfer services over local sockets. Peers are set on the radio shadow before the activity
 * starts, and rows are read only after the list reaches the expected size.
 */
package cz.zalrazo.filestootherdevices;

import static cz.zalrazo.filestootherdevices.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;

import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class PeersTest {
    Application app;

    @Before
    public void setUp() {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * WifiP2pDevice has public fields, so the test sets name, address and status directly.
     */
    static WifiP2pDevice device(String name, String address, int status) {
        WifiP2pDevice device = new WifiP2pDevice();
        device.deviceName = name;
        device.deviceAddress = address;
        device.status = status;
        return device;
    }

    static View peerRow(filestootherdevices activity, int position) {
        ListView list = activity.findViewById(R.id.peer_list);
        // A null convert view makes the adapter build and bind a fresh row on every call.
        return list.getAdapter().getView(position, null, list);
    }

    static ShadowWifiP2pRadio radio() {
        // The custom radio shadow sits behind the manager held by the connection manager
        // singleton.
        return Shadow.extract(P2pConnectionManager.getInstance().manager);
    }

    // The radio reports its connection; the real receiver and listener take it from there.
    static void groupFormed(boolean owner) throws Exception {
        WifiP2pInfo info = new WifiP2pInfo();
        info.groupFormed = true;
        info.isGroupOwner = owner;
        // The loopback address keeps every later socket on this machine.
        info.groupOwnerAddress = InetAddress.getByName("127.0.0.1");
        radio().setConnectionInfo(P2pConnectionManager.getInstance().channel, info);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_CONNECTION_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_P2P_INFO, info));
        // Connected is a static flag that the real receiver path sets once it handles the
        // broadcast.
        waitFor("the group", () -> filestootherdevices.connected);
    }

    @Test
    public void rowsShowEachDeviceStateAndTheirButtonsAct() {
        ShadowWifiP2pRadio.setPeers(Arrays.asList(device("Alpha", "aa:aa", WifiP2pDevice.AVAILABLE),
                device("Beta", "bb:bb", WifiP2pDevice.INVITED), device("Gamma", "cc:cc", WifiP2pDevice.CONNECTED),
                device("Delta", "dd:dd", WifiP2pDevice.UNAVAILABLE)));
        filestootherdevices activity = start().get();
        waitFor("the peer rows", () -> activity.peerList.size() == 4);

        // The radio's list has no order: each row reads name|description|button|icon.
        Map<String, View> rows = new HashMap<>();
        Set<String> shown = new HashSet<>();
        for (int i = 0; i < 4; i++) {
            View row = peerRow(activity, i);
            // Only the name is used as the map key, so the four names must differ.
            Button button = row.findViewById(R.id.button_connect);
            ImageView icon = row.findViewById(R.id.icon_device);
            rows.put(text(row, R.id.device_jmeno), row);
            shown.add(text(row, R.id.device_jmeno) + "|" + text(row, R.id.device_popis) + "|"
                    + (button.getVisibility() == View.VISIBLE ? button.getText() : "-") + "|"
                    + (shadowOf(icon.getDrawable()).getCreatedFromResId() == R.mipmap.connect ? "on" : "off"));
        }
        assertEquals(new HashSet<>(Arrays.asList("Alpha|aa:aa - Available|Connect|off", "Beta|bb:bb - Invited|Cancel|off",
                "Gamma|cc:cc - Connected|Disconnect|on", "Delta|dd:dd - Unavailable|-|off")), shown);

        // Connect on an available peer records it as the device being connected.
        rows.get("Alpha").findViewById(R.id.button_connect).performClick();
        assertEquals("aa:aa", P2pConnectionManager.ConnectingDevice.deviceAddress);

        int discovered = ShadowWifiP2pRadio.discoverCount;
        // Cancel on an invited peer cancels the invitation and starts discovery again.
        rows.get("Beta").findViewById(R.id.button_connect).performClick();
        waitFor("the cancelled invitation", () -> ShadowWifiP2pRadio.cancelConnectCount == 1);
        assertTrue(ShadowWifiP2pRadio.discoverCount > discovered);

        // Discovery rebuilds the list, so the test waits for four rows before using the saved
        // views.
        waitFor("the peer rows again", () -> activity.peerList.size() == 4);
        // The group and both preferences are set so disconnect has something to clear.
        activity.onGroupFormed();
        PrefsHelper.putString(app, "GroupOwnerAddress", "127.0.0.1");
        PrefsHelper.putString(app, "ServerBoolean", "true");
        discovered = ShadowWifiP2pRadio.discoverCount;
        // Disconnect on the connected peer clears the flag, both preferences and the list, turns
        // send off and rediscovers.
        rows.get("Gamma").findViewById(R.id.button_connect).performClick();
        assertFalse(filestootherdevices.connected);
        assertEquals("", PrefsHelper.getString(app, "GroupOwnerAddress"));
        assertEquals("", PrefsHelper.getString(app, "ServerBoolean"));
        assertTrue(activity.peerList.isEmpty());
        assertFalse(filestootherdevices.sendButton.isEnabled());
        assertTrue(ShadowWifiP2pRadio.discoverCount > discovered);
    }

    @Test
    public void availableAndFailedRowsDrawnAfterTheConnectedOneLeaveItThePeer() {
        ShadowWifiP2pRadio.setPeers(Arrays.asList(device("Alpha", "aa:aa", WifiP2pDevice.AVAILABLE),
                device("Gamma", "cc:cc", WifiP2pDevice.CONNECTED), device("Delta", "dd:dd", WifiP2pDevice.FAILED)));
        filestootherdevices activity = start().get();
        waitFor("the peer rows", () -> activity.peerList.size() == 3);
        // indexOf compares a fresh device with the same fields, since the radio's order is not
        // fixed.
        int connected = activity.peerList.indexOf(device("Gamma", "cc:cc", WifiP2pDevice.CONNECTED));
        // The connected row is bound first, the others after it.
        peerRow(activity, connected);
        for (int i = 0; i < 3; i++) {
            if (i != connected) {
                peerRow(activity, i);
            }
        }
        // Binding the available and failed rows afterwards leaves the recorded connected peer as
        // Gamma.
        assertEquals("cc:cc", filestootherdevices.connectedPeer.deviceAddress);
    }

    @Test
    public void wifiDirectOffEmptiesThePeerList() {
        ShadowWifiP2pRadio.setPeers(Arrays.asList(device("Alpha", "aa:aa", WifiP2pDevice.AVAILABLE)));
        filestootherdevices activity = start().get();
        waitFor("the peer row", () -> activity.peerList.size() == 1);
        app.sendBroadcast(new Intent(WifiP2pManager.WIFI_P2P_STATE_CHANGED_ACTION)
                .putExtra(WifiP2pManager.EXTRA_WIFI_STATE, WifiP2pManager.WIFI_P2P_STATE_DISABLED));
        waitFor("the empty list", () -> activity.peerList.isEmpty());
    }

    @Test
    public void ownerStoresTheClientThenBothSidesSwapStorageInfo() throws Exception {
        start();
        // This device is the owner, so it waits for the client's hello.
        groupFormed(true);
        // Drains the services started so far, so the lookup below finds only the one started after
        // the hello.
        while (shadowOf(app).getNextStartedService() != null) {
        }
        // The "InetAddress" string marks the message as a client hello; the figures are the
        // client's storage.
        filestransferinfos hello = new filestransferinfos("InetAddress");
        hello.setSelectedInternalMemory(false);
        hello.setTotalMemory(5000);
        hello.setAvailableMemory(3000);
        send(filestransferservice.DEFAULT_PORT, hello, null);
        waitFor("the client's figures", () -> filestootherdevices.peerTotalBytes == 5000);
        // The client's address is taken from the connection, and this side records itself as the
        // server.
        assertEquals("127.0.0.1", PrefsHelper.getString(app, "WiFiClientIp"));
        assertEquals("true", PrefsHelper.getString(app, "ServerBoolean"));
        assertEquals(3000, filestootherdevices.peerAvailableBytes);
        assertEquals(5000, filestootherdevices.peerTotalBytes);
        assertFalse(filestootherdevices.peerUsesInternalMemory);

        // The owner tells the client its own figures...
        Intent info = waitForStart(filestransferservice.SEND_INFO_ACTION);
        // The info goes back to the address the client was seen on.
        assertEquals("127.0.0.1", info.getStringExtra("GoHost"));
        try (ServerSocket client = new ServerSocket(0)) {
            // Port 0 picks a free port; pointing GoPort at it lets the test read what the service
            // sends.
            info.putExtra("GoPort", client.getLocalPort());
            // onHandleIntent runs directly on this thread, so the message is sent when it returns.
            Robolectric.buildService(filestransferservice.class, info).create().get().onHandleIntent(info);
            filestransferinfos got = receive(client);
            assertTrue(got.isInfos());
            assertFalse(got.isStopKopirovani());
            assertTrue(got.isSelectedInternalMemory());
            // The owner's own figures come from the test root's total size.
            assertEquals(filestootherdevices.getTotalMemory(root().getPath()), got.getTotalMemory());
        }
        // ...and the client's info message lands where the send side reads it.
        send(filestransferservice.DEFAULT_PORT, new filestransferinfos(true, null, null, null, null, 0, true, 9000, 7000, false), null);
        waitFor("the info's figures", () -> filestootherdevices.peerTotalBytes == 9000);
        assertEquals(7000, filestootherdevices.peerAvailableBytes);
        assertTrue(filestootherdevices.peerUsesInternalMemory);
        // Stops the listener on the port so later tests can bind it again.
        endServerTask(filestransferservice.DEFAULT_PORT);
    }

    @Test
    public void clientSendsItsAddressToTheOwner() throws Exception {
        // The port is a mutable static; a free one is chosen before start so the listener started
        // with the activity binds it.
        filestransferservice.DEFAULT_PORT = freePort();
        start();
        groupFormed(false);
        Intent hello = waitForStart(filestransferservice.SEND_FILE_ACTION);
        // On the client side, the hello is sent by the client transfer service, aimed at the
        // owner's default port.
        assertEquals(wificlienttransferservice.class.getName(), hello.getComponent().getClassName());
        assertEquals("127.0.0.1", hello.getStringExtra("GoHost"));
        assertEquals(filestransferservice.DEFAULT_PORT, hello.getIntExtra("GoPort", 0));
        try (ServerSocket owner = new ServerSocket(0)) {
            hello.putExtra("GoPort", owner.getLocalPort());
            Robolectric.buildService(wificlienttransferservice.class, hello).create().get().onHandleIntent(hello);
            filestransferinfos got = receive(owner);
            // The client's hello carries "InetAddress" and its own free space.
            assertEquals("InetAddress", got.getInetAddress());
            assertTrue(got.isSelectedInternalMemory());
            assertEquals(filestootherdevices.getAvailableMemory(root().getPath()), got.getAvailableMemory());
        }
        // The flag is set once the hello has gone out.
        waitFor("the sent flag", () -> P2pConnectionManager.first_connect_sent);
        endServerTask(filestransferservice.DEFAULT_PORT);
    }
}
