package cz.zalrazo.filestootherdevices;

import android.app.IntentService;
import android.content.Intent;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Started by ClientInfoTask on a Wi-Fi Direct client: tells the group owner this device's address by
 * sending one filestransferinfos whose text is the "InetAddress" marker, with this device's storage
 * choice and totals. The owner's FileServerTask takes the address from the socket.
 */
public class wificlienttransferservice extends IntentService {

    public wificlienttransferservice() {
        super("WiFiClientTransferService");
    }

    @Override
    public void onHandleIntent(Intent intent) {
        // The same storage figures as filestransferservice sends with each message.
        boolean internalNeboSd = !(filestootherdevices.hasSdCard() && filestootherdevices.receiveStorage == 1);
        String root = internalNeboSd ? filestootherdevices.getInternalStoragePath() : filestootherdevices.getExternalSdCardPath();
        filestransferinfos info = new filestransferinfos(intent.getStringExtra("InetAddress"));
        info.setSelectedInternalMemory(internalNeboSd);
        info.setTotalMemory(filestootherdevices.getTotalMemory(root));
        info.setAvailableMemory(filestootherdevices.getAvailableMemory(root));

        Socket socket = new Socket();
        try {
            // Binds to any free local port and address before connecting.
            socket.bind(null);
            // The connect times out after 5000 ms. Without a "GoPort" extra the port falls back to
            // filestransferservice.DEFAULT_PORT.
            socket.connect(new InetSocketAddress(intent.getStringExtra("GoHost"), intent.getIntExtra("GoPort", filestransferservice.DEFAULT_PORT)), 5000);
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(info);
            // Closing the object stream flushes the message before the socket is closed.
            out.close();
        } catch (IOException e) {
            // A failed send is only logged, and the service still finishes the intent.
            filestransferservice.logDebug("XXXYYY client info not sent: " + e.getMessage());
        } finally {
            // Runs even when bind or connect threw, so the socket is always closed.
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }
}
