package cz.zalrazo.filestootherdevices;

import static cz.zalrazo.filestootherdevices.AppTestSupport.*;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.Uri;
import android.os.AsyncTask;

import androidx.documentfile.provider.DocumentFile;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class TransferTest {
    Application app;
    File[] files;
    /**
     * Plays the other device's file server. startReceiving closes it when this device takes the
     * receiving role.
     */
    ServerSocket other;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        app = RuntimeEnvironment.getApplication();
        File dir = new File(root(), "Send");
        // The sizes 300, 150,000 and 40 bytes add up to the 150,340 that every header reports as
        // the batch total.
        files = new File[]{makeFile(dir, "notes.txt", 300), makeFile(dir, "big.jpg", 150_000), makeFile(dir, "dup.txt", 40)};
        // This device owns the group; the other device (a loopback socket) is the client.
        PrefsHelper.putString(app, "ServerBoolean", "true");
        PrefsHelper.putString(app, "WiFiClientIp", "127.0.0.1");
        // Port 0 lets the system pick a free port, and the static DEFAULT_PORT is set to it so the
        // service connects here.
        other = new ServerSocket(0);
        filestransferservice.DEFAULT_PORT = other.getLocalPort();
    }

    /**
     * Joins the latest dialog's title and message with '|', the form the assertions compare
     * against.
     */
    static String dialogText() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        return shadowOf(dialog).getTitle() + "|" + shadowOf(dialog).getMessage();
    }

    // Selects the files and presses Send; the test runs the recorded start through the real, bound service.
    Intent pressSend(File... selected) {
        filestootherdevices activity = start().get();
        for (File file : selected) {
            filestootherdevices.selectedFiles.add(file.getAbsolutePath());
        }
        activity.onGroupFormed();
        // Set to the largest long, so this expiry cannot pass during the test.
        filestootherdevices.consentExpiry = Long.MAX_VALUE;
        filestransferservice service = bindableService();
        activity.findViewById(R.id.send_button).performClick();
        // The service runs on its own thread because sending waits for the test to read the other
        // end, which this thread must stay free to do.
        Intent intent = waitForStart(filestransferservice.SEND_FILES_ACTION);
        // Waits until the activity has bound the same service instance that the intent is run on.
        waitFor("the bound service", () -> filestootherdevices.transferService == service);
        new Thread(() -> service.onHandleIntent(intent)).start();
        return intent;
    }

    // The other device's next connection. Until it comes, its info message after a file, which
    // its FileServerTask's answer triggers, lets the sender go on.
    Socket accept() throws IOException {
        other.setSoTimeout(50);
        for (int tries = 0; ; tries++) {
            try {
                return other.accept();
            } catch (SocketTimeoutException e) {
                filestootherdevices.clearWaitingForAck();
                // Each try waits 50 ms, so 400 tries give the sender about 20 s to connect before
                // the test fails.
                assertTrue("no connection from the sender", tries < 400);
            }
        }
    }

    // What the other device's FileServerTask reads: one header, then the bytes until the socket closes.
    filestransferinfos readFile(byte[] expected) throws Exception {
        try (Socket socket = accept()) {
            filestransferinfos header = (filestransferinfos) new ObjectInputStream(socket.getInputStream()).readObject();
            assertArrayEquals(expected, socket.getInputStream().readAllBytes());
            return header;
        }
    }

    @Test
    public void sendsTheSelectedFilesThroughTheServiceToTheOtherDevice() throws Exception {
        Intent intent = pressSend(files);
        assertEquals(filestransferservice.SEND_FILES_ACTION, intent.getAction());
        assertEquals("127.0.0.1", intent.getStringExtra("GoHost"));
        // All paths travel in one FilesUrls extra joined by '<@>', and GoHost is the client
        // address set in setUp.
        assertEquals(files[0].getPath() + "<@>" + files[1].getPath() + "<@>" + files[2].getPath(), intent.getStringExtra("FilesUrls"));
        for (int i = 0; i < 3; i++) {
            filestransferinfos header = readFile(Files.readAllBytes(files[i].toPath()));
            // Files are numbered from 0, and each header carries the batch count, the batch total
            // and a path under '/Internal memory' relative to the storage root.
            assertEquals(i, header.getCurentFile());
            assertEquals(3, header.getFileCount());
            assertEquals("/Internal memory/Send/" + files[i].getName(), header.getCurrentAbsolutePath());
            assertEquals(150_340L, (long) header.getAllFilesLength());
            assertEquals(i == 1 ? "image/jpeg" : "text/plain", header.getCurrentMineType());
        }
        waitFor("the finished dialog", () -> !filestootherdevices.sendInProgress);
        // 150,340 bytes show as '150 kB', not the 146.8 that dividing by 1024 gives, so sizes are
        // shown in units of 1000 bytes.
        assertEquals("Files sent|3 files, 150 kB", dialogText());
    }

    // Writes a file as the other device's filestransferservice does, to this device's server task.
    static void sendFile(String[] paths, byte[][] data, int index) throws IOException {
        long[] sizes = new long[paths.length];
        long[] times = new long[paths.length];
        String[] mimes = new String[paths.length];
        for (int i = 0; i < paths.length; i++) {
            sizes[i] = data[i].length;
            times[i] = 1_600_000_000_000L + i;
            mimes[i] = "application/octet-stream";
        }
        send(filestransferservice.DEFAULT_PORT, new filestransferinfos(false, paths, mimes, sizes, times, index, true, 1000, 500, false), data[index]);
    }

    /**
     * Closes the test's listener, starts the activity and records a peer named 'Phone', whose name
     * picks the 'From device Phone' folder. It then runs a FileServerTask on DEFAULT_PORT from the
     * thread pool, so the task listens while the test goes on. Callers set DEFAULT_PORT first.
     */
    void startReceiving() throws IOException {
        other.close();
        start();
        filestootherdevices.connectedPeer = new WifiP2pDevice();
        filestootherdevices.connectedPeer.deviceName = "Phone";
        P2pConnectionManager.getInstance().new FileServerTask(app, filestransferservice.DEFAULT_PORT)
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null);
    }

    // After each file but the last the receiver tells the sender to go on; by then its server
    // task has closed its socket and the next one is about to listen.
    static void waitForInfoToTheSender() {
        // The info must go back to the sender's address, 127.0.0.1.
        assertEquals("127.0.0.1", waitForStart(filestransferservice.SEND_INFO_ACTION).getStringExtra("GoHost"));
    }

    @Test
    public void receivesFilesUnderTheSendersNameKeepingExistingOnes() throws Exception {
        // Received files go under Download/From device <peer name>, followed by the sender's own
        // path.
        File target = new File(root(), "Download/From device Phone/Internal memory");
        makeFile(target, "dup.txt", 5);
        makeFile(target, "LICENSE", 5);
        byte[] old = Files.readAllBytes(new File(target, "dup.txt").toPath());
        String[] paths = {"/Internal memory/Pics/photo.jpg", "/Internal memory/big.bin", "/Internal memory/dup.txt", "/Internal memory/LICENSE"};
        // The fourth file is 40 zero bytes, so it differs from the 5-byte LICENSE already there.
        byte[][] data = {Files.readAllBytes(files[0].toPath()), Files.readAllBytes(files[1].toPath()), Files.readAllBytes(files[2].toPath()), new byte[40]};
        filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        for (int i = 0; i < 4; i++) {
            sendFile(paths, data, i);
            // No info is awaited after the last file, since only files before the last are
            // followed by one.
            if (i < 3) {
                waitForInfoToTheSender();
            }
        }
        waitFor("the finished dialog", () -> dialogText().startsWith("Files received"));
        // The message gives the count, the size, and the folder twice: first as the sender's style
        // of path, then as the real path on this device.
        assertEquals("Files received|4 files, 150 kB\n/Internal memory/Download/From device Phone/\n"
                + new File(root(), "Download/From device Phone") + "/", dialogText());
        assertArrayEquals(data[0], Files.readAllBytes(new File(target, "Pics/photo.jpg").toPath()));
        assertArrayEquals(data[1], Files.readAllBytes(new File(target, "big.bin").toPath()));
        // The received file takes the sender's time, the base plus its index 1.
        assertEquals(1_600_000_000_001L, new File(target, "big.bin").lastModified());
        // A name taken already gets " (i)" before its extension, or at its end without one; the
        // sender's date and the media scan go to the new copy.
        assertArrayEquals(data[2], Files.readAllBytes(new File(target, "dup (1).txt").toPath()));
        assertEquals(1_600_000_000_002L, new File(target, "dup (1).txt").lastModified());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(target, "dup (1).txt").getPath()));
        assertArrayEquals(old, Files.readAllBytes(new File(target, "dup.txt").toPath()));
        // LICENSE has no extension, so " (1)" is added at the end of its name.
        assertArrayEquals(data[3], Files.readAllBytes(new File(target, "LICENSE (1)").toPath()));
        assertArrayEquals(old, Files.readAllBytes(new File(target, "LICENSE").toPath()));
        endServerTask(filestransferservice.DEFAULT_PORT);
    }

    @Test
    public void receivesOntoTheSdCardThroughDocumentFile() throws Exception {
        // The card is a folder beside the internal root, reached through both a DocumentFile and
        // its path.
        File card = new File(root().getParentFile(), "sdcard");
        File music = new File(card, "Download/From device Phone/SD card/Music");
        card.mkdirs();
        filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        // With receiveStorage set to 1, received files go to the card root set on the next lines.
        filestootherdevices.receiveStorage = 1;
        filestootherdevices.sdCardRoot = DocumentFile.fromFile(card);
        filestootherdevices.sdCardPath = card.getPath();
        // Robolectric's content resolver writes file URIs nowhere; here it plays the system's part.
        for (String name : new String[]{"song.bin", "song (1).bin"}) {
            File created = new File(music, name);
            // Both possible names are registered up front, the second for the duplicate sent later
            // in this test.
            shadowOf(app.getContentResolver()).registerOutputStreamSupplier(Uri.fromFile(created), () -> {
                try {
                    return new FileOutputStream(created);
                } catch (IOException e) {
                    throw new AssertionError(e);
                }
            });
        }
        byte[][] data = {Files.readAllBytes(files[0].toPath()), Files.readAllBytes(files[2].toPath())};
        sendFile(new String[]{"/SD card/Music/song.mp3"}, data, 0);
        // DocumentFile names it after the MIME type (.bin) and the task renames it to the sent name.
        File received = new File(music, "song.mp3");
        waitFor("the file on the card", () -> received.exists() && received.length() == 300);
        assertArrayEquals(data[0], Files.readAllBytes(received.toPath()));
        // 300 bytes show as '300 B'.
        waitFor("the finished dialog", () -> dialogText().startsWith("Files received|1 files, 300 B"));

        // The same name again becomes "song (1)", keeps the first, and gets the sender's date and the scan.
        sendFile(new String[]{"/SD card/Music/song.mp3"}, new byte[][]{data[1]}, 0);
        File second = new File(music, "song (1).mp3");
        waitFor("the second file on the card", () -> second.exists() && second.length() == 40);
        assertArrayEquals(data[0], Files.readAllBytes(received.toPath()));
        // The only file of this batch has index 0, so its time is the base itself.
        assertEquals(1_600_000_000_000L, second.lastModified());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(second.getPath()));
        endServerTask(filestransferservice.DEFAULT_PORT);
    }

    // Any other serializable class; reading it would run its readObject.
    static class NotAHeader implements Serializable {
        /**
         * Set only by readObject, so it shows whether the task deserialized the object.
         */
        static boolean read;

        private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            read = true;
        }
    }

    /**
     * True when a new ServerSocket can bind the port, meaning no task still holds it.
     */
    static boolean portFree(int port) {
        try (ServerSocket socket = new ServerSocket(port)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    @Test
    public void theServerTaskGivesUpABusyPortReadsOnlyHeadersInItsFolderAndFreesItsPort() throws Exception {
        // The test's listener already holds this port, so the task cannot bind it and has to
        // finish instead of waiting.
        P2pConnectionManager.FileServerTask busy = P2pConnectionManager.getInstance().new FileServerTask(app, other.getLocalPort());
        busy.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null);
        waitFor("the task on a port in use to give up", () -> busy.getStatus() == AsyncTask.Status.FINISHED);

        // The same free port goes to the static and to a local, so the test can check it later.
        int port = filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        try (Socket socket = connectWhenListening(port)) {
            new ObjectOutputStream(socket.getOutputStream()).writeObject(new NotAHeader());
        }
        // The task frees its port after the foreign object, and the flag checked next stays false,
        // so the object was never deserialized.
        waitFor("the freed port", () -> portFree(port));
        assertFalse(NotAHeader.read);

        P2pConnectionManager.getInstance().new FileServerTask(app, port).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, (String) null);
        // The path climbs above the target folder with '..', and nothing may appear next to the
        // storage root.
        sendFile(new String[]{"/../../../escape.txt"}, new byte[][]{new byte[10]}, 0);
        waitFor("the freed port", () -> portFree(port));
        assertFalse(new File(root().getParentFile(), "escape.txt").exists());
    }

    @Test
    public void withNoPeerRecordedAFileGoesStraightUnderDownload() throws Exception {
        filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        // Cleared after startReceiving set it, so the folder gets no 'From device' part.
        filestootherdevices.connectedPeer = null;
        sendFile(new String[]{"/Internal memory/a.bin", "/Internal memory/b.bin"}, new byte[][]{new byte[10], new byte[10]}, 0);
        waitForInfoToTheSender();
        assertEquals(10, new File(root(), "Download/Internal memory/a.bin").length());
        endServerTask(filestransferservice.DEFAULT_PORT);
    }

    @Test
    public void stopOnTheSenderEndsTheBatchAndTellsTheOtherSide() throws Exception {
        // 20 MB is far more than the socket buffers hold, so the sender is still writing when Stop
        // is pressed.
        File huge = makeFile(new File(root(), "Send"), "huge.bin", 20_000_000);
        // A 64 KB receive buffer keeps the sender blocked once the test stops reading.
        other.setReceiveBufferSize(65536);
        pressSend(files[0], huge, files[2]);
        readFile(Files.readAllBytes(files[0].toPath()));
        try (Socket socket = accept()) {
            new ObjectInputStream(socket.getInputStream()).readObject();
            // Reads only the first 100,000 bytes, so most of the file is still waiting in the
            // sender.
            socket.getInputStream().readNBytes(100_000);
            waitFor("the progress dialog", () -> filestootherdevices.progressAlert.isShowing());
            filestootherdevices.progressAlert.findViewById(R.id.stop_button).performClick();
            // After Stop the connection closes well short of the 20 MB.
            assertTrue(socket.getInputStream().readAllBytes().length < 19_000_000);
        }
        filestransferinfos stop;
        // The stop arrives on a new connection as a header with both flags set.
        try (Socket socket = accept()) {
            stop = (filestransferinfos) new ObjectInputStream(socket.getInputStream()).readObject();
        }
        assertTrue(stop.isInfos() && stop.isStopKopirovani());
        waitFor("the finished dialog", () -> !filestootherdevices.sendInProgress);
        // Only the first file counts, since the cut file and the third one were never sent in
        // full.
        assertEquals("Copying stopped|1 files, 300 B", dialogText());

        // The next batch this device receives is acknowledged as usual, not with a stop message.
        filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        sendFile(new String[]{"/Internal memory/a.bin", "/Internal memory/b.bin"}, new byte[][]{new byte[10], new byte[10]}, 0);
        waitForInfoToTheSender();
        endServerTask(filestransferservice.DEFAULT_PORT);
    }

    @Test
    public void aPathThatWillNotOpenIsSentEmptyAndNotCounted() throws Exception {
        start();
        // A folder exists, but no stream opens on it.
        Intent intent = new Intent(app, filestransferservice.class).setAction(filestransferservice.SEND_FILES_ACTION)
                .putExtra("FilesUrls", new File(root(), "Send").getPath()).putExtra("GoHost", "127.0.0.1").putExtra("GoPort", other.getLocalPort());
        Robolectric.buildService(filestransferservice.class, intent).create().get().onHandleIntent(intent);
        // The connection still carries a header, followed by no bytes.
        readFile(new byte[0]);
        waitFor("the finished dialog", () -> ShadowAlertDialog.getLatestDialog() != null);
        assertEquals("Files sent|0 files, 0 B", dialogText());
    }

    @Test
    public void aFileTheOtherDeviceCutsOffIsNotCountedAsSent() throws Exception {
        File huge = makeFile(new File(root(), "Send"), "huge.bin", 20_000_000);
        other.setReceiveBufferSize(65536);
        pressSend(files[0], huge);
        readFile(Files.readAllBytes(files[0].toPath()));
        // The other device's stop closes its socket in the middle of the file; its stop message comes later.
        try (Socket socket = accept()) {
            new ObjectInputStream(socket.getInputStream()).readObject();
            socket.getInputStream().readNBytes(100_000);
            // Linger 0 makes close send a reset, so the sender's write fails in the middle of the
            // file.
            socket.setSoLinger(true, 0);
        }
        waitFor("the finished dialog", () -> !filestootherdevices.sendInProgress);
        // Only the first file counts, even though no stop message has arrived.
        assertEquals("Files sent|1 files, 300 B", dialogText());
    }

    @Test
    public void stopOnTheReceiverDropsThePartialFileAndTellsTheSender() throws Exception {
        String[] paths = {"/Internal memory/a.txt", "/Internal memory/huge.bin"};
        byte[][] data = {new byte[300], new byte[3_000_000]};
        filestransferservice.DEFAULT_PORT = freePort();
        startReceiving();
        sendFile(paths, data, 0);
        waitForInfoToTheSender();
        try (Socket socket = connectWhenListening(filestransferservice.DEFAULT_PORT)) {
            ObjectOutputStream out = new ObjectOutputStream(socket.getOutputStream());
            // A header for the second file (index 1), written by hand so its bytes can be sent in
            // two parts around the Stop press.
            out.writeObject(new filestransferinfos(false, paths, new String[2], new long[]{300, 3_000_000}, new long[2], 1, true, 0, 0, false));
            OutputStream raw = socket.getOutputStream();
            // ObjectOutputStream buffers the header, so it must be flushed before raw bytes go to
            // the same socket, or the bytes would arrive ahead of it.
            out.flush();
            raw.write(data[1], 0, 100_000);
            // The info text shows the name of the file in progress, so Stop is pressed while
            // huge.bin is arriving.
            waitFor("the second file's progress", () -> filestootherdevices.infoText.getText().toString().equals("huge.bin"));
            filestootherdevices.progressAlert.findViewById(R.id.stop_button).performClick();
            // The receiver may close the socket before the rest is written, so a failing write
            // here is expected.
            try {
                raw.write(data[1], 100_000, 2_900_000);
            } catch (IOException closedByTheReceiver) {
            }
        }
        waitFor("the finished dialog", () -> dialogText().startsWith("Copying stopped"));
        // "Copying stopped|1 files, 300 B" is 15 + 1 + 14 = 30 characters, so whatever the message
        // adds after that is ignored.
        assertEquals("Copying stopped|1 files, 300 B", dialogText().substring(0, 30));
        // The partly received file is removed.
        assertFalse(new File(root(), "Download/From device Phone/Internal memory/huge.bin").exists());

        // The receiver starts a SEND_STOP_ACTION service. The test sends it to a local listener
        // through GoPort and checks that a stop header arrives.
        Intent stop = waitForStart(filestransferservice.SEND_STOP_ACTION);
        try (ServerSocket sender = new ServerSocket(0)) {
            stop.putExtra("GoPort", sender.getLocalPort());
            Robolectric.buildService(filestransferservice.class, stop).create().get().onHandleIntent(stop);
            filestransferinfos message = receive(sender);
            assertTrue(message.isInfos() && message.isStopKopirovani());
        }
        endServerTask(filestransferservice.DEFAULT_PORT);
    }
}
