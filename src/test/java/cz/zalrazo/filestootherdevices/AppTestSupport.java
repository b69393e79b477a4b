/*
 * Gives the Robolectric tests one set of helpers for driving the whole app. freshProcess resets
 * the app's statics, and start builds the activity and waits for its folder scan. waitFor,
 * waitForStart and the socket helpers spin the main looper while the app's background threads and
 * services make progress. Files are written under the external storage root. rows and names lay
 * the file list out at a fixed size so that its row views exist and can be read.
 */
package cz.zalrazo.filestootherdevices;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the app's tests: a fresh process state, waiting on the app's own threads, and
 * reading what the screen shows.
 */
public class AppTestSupport {

    // The statics outlive one test in Robolectric's sandbox; a new process starts with these.
    public static void freshProcess() {
        // copyAllowed starts as true and each other flag as false, so no test sees a copy, stop or
        // send left over from another.
        filestootherdevices.copyAllowed = true;
        filestootherdevices.stopPending = false;
        filestootherdevices.nextMessageIsStop = false;
        filestootherdevices.copyCancelled = false;
        filestootherdevices.sendInProgress = false;
        filestootherdevices.connected = false;
        filestootherdevices.connectedPeer = null;
        // DEFAULT_PORT is writable, so it is put back to 8888 in case a test changed it.
        filestransferservice.DEFAULT_PORT = 8888;
        // The P2P singleton also outlives a test; its receiver, manager, channel and first-connect
        // state are dropped so nothing from an earlier connection remains.
        P2pConnectionManager p2p = P2pConnectionManager.getInstance();
        p2p.receiver = null;
        p2p.manager = null;
        p2p.channel = null;
        P2pConnectionManager.first_connect_sent = false;
        P2pConnectionManager.ConnectingDevice = null;
    }

    /**
     * Checks done every 5 ms for up to 15 seconds, idling the main looper each round so posted
     * work and AsyncTask results can run; on timeout it fails with what was awaited in the
     * message.
     */
    public static void waitFor(String what, BooleanSupplier done) {
        long end = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more idle after done turns true, so work posted by the finishing step has run before
        // the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void waitForScan() {
        // A null scanTask counts as done too, for a start that began no scan.
        waitFor("the folder scan", () -> filestootherdevices.scanTask == null
                || filestootherdevices.scanTask.getStatus() == AsyncTask.Status.FINISHED);
    }

    public static ActivityController<filestootherdevices> start() {
        // Robolectric's setup drives the activity through create, start, resume and visible.
        ActivityController<filestootherdevices> controller = Robolectric.buildActivity(filestootherdevices.class).setup();
        waitForScan();
        return controller;
    }

    // The next service start with this action that Robolectric recorded, once the app makes it.
    public static Intent waitForStart(String action) {
        // A one-element array lets the lambda hand the match out.
        Intent[] found = new Intent[1];
        waitFor("a service start " + action, () -> {
            // Drains the recorded starts in order; starts with other actions are taken off the
            // queue and are no longer there for later calls.
            for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
                if (action.equals(i.getAction())) {
                    found[0] = i;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    // The system's part in a bind: the real service's binder goes to the activity's bindService.
    public static filestransferservice bindableService() {
        // The real service is created and its onBind binder registered, so the activity's
        // bindService connects to it directly.
        filestransferservice service = Robolectric.buildService(filestransferservice.class).create().get();
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, filestransferservice.class), service.onBind(null));
        return service;
    }

    public static File root() {
        return Environment.getExternalStorageDirectory();
    }

    public static File makeFile(File dir, String name, int size) throws IOException {
        // mkdirs comes first so a file can be made in a folder that does not exist yet.
        dir.mkdirs();
        File file = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            // Contents depend on the name's length, so equal-sized files with different name
            // lengths differ: for "a.txt" byte 0 is 5 and byte 1 is 12.
            for (int i = 0; i < size; i++) {
                data[i] = (byte) (i * 7 + name.length());
            }
            out.write(data);
        }
        return file;
    }

    // The file rows as laid out on the screen.
    public static List<View> rows(filestootherdevices activity) {
        RecyclerView list = activity.findViewById(R.id.file_list);
        // Without measure and layout the RecyclerView has no child views; only rows that fit in
        // the 3000-pixel height are created.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 3000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(list.getChildAt(i));
        }
        return rows;
    }

    // The app's own socket side: what a Robolectric-recorded or real connection writes to port.
    public static Socket connectWhenListening(int port) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            try {
                // A refused connection means nothing listens yet, so it retries while idling the
                // main looper until 15 seconds have passed.
                return new Socket("127.0.0.1", port);
            } catch (IOException e) {
                if (System.currentTimeMillis() > end) {
                    throw new AssertionError("nothing listens on " + port);
                }
                shadowOf(Looper.getMainLooper()).idle();
            }
        }
    }

    public static void send(int port, filestransferinfos message, byte[] data) throws IOException {
        try (Socket socket = connectWhenListening(port)) {
            // The object is flushed before the raw bytes, so the message comes first on the stream
            // and the file data after it.
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            out.writeObject(message);
            out.flush();
            // data is optional; null sends only the message.
            if (data != null) {
                socket.getOutputStream().write(data);
            }
        }
    }

    // Ends a FileServerTask that waits on port: an empty connection makes it return "" and start no other.
    public static void endServerTask(int port) throws IOException {
        connectWhenListening(port).close();
        // The idle lets the task's result be handled on the main thread before the test goes on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static int freePort() throws IOException {
        // Port 0 makes the system pick an unused port, which is freed again when the socket
        // closes.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    public static filestransferinfos receive(ServerSocket server) throws Exception {
        try (Socket socket = server.accept()) {
            // Reads exactly one filestransferinfos per connection, the way
            // wificlienttransferservice writes one.
            return (filestransferinfos) new ObjectInputStream(socket.getInputStream()).readObject();
        }
    }

    public static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    public static List<String> names(filestootherdevices activity) {
        List<String> names = new ArrayList<>();
        for (View row : rows(activity)) {
            // The names come in on-screen row order.
            names.add(text(row, R.id.name_text));
        }
        return names;
    }

    public static View row(filestootherdevices activity, String name) {
        for (View row : rows(activity)) {
            if (text(row, R.id.name_text).equals(name)) {
                return row;
            }
        }
        // The failure message lists the names that are shown.
        throw new AssertionError("no row " + name + " in " + names(activity));
    }
}
