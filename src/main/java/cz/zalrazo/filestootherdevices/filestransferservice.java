/*
 * Sends files to another device from the IntentService worker thread, opening one socket per file.
 * For SEND_FILES_ACTION it first gathers display paths, MIME types, sizes and modification times
 * for all files. For each file it then writes a serialized filestransferinfos header followed by
 * the raw bytes from copyStream, and waits for an acknowledgement before the next file. File info,
 * progress and completion go out as local broadcasts. SEND_INFO_ACTION, SEND_STOP_ACTION and a
 * pending stop send a header-only message, and the static flags on filestootherdevices, chiefly
 * copyAllowed and stopPending, let other code stop a batch.
 */
package cz.zalrazo.filestootherdevices;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.webkit.MimeTypeMap;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.ByteBuffer;
import java.nio.channels.Channels;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.apache.tika.Tika;

public class filestransferservice extends IntentService {

    /**
     * The first three actions are broadcast to local receivers, while the SEND_ ones are intent
     * actions handled in onHandleIntent.
     */
    public static final String FILE_INFO_ACTION = filestransferservice.class.getName() + "_FILE_INFO";
    public static final String PROGRESSBAR_INFO_ACTION = filestransferservice.class.getName() + "_PROGRESSBAR_INFO";
    public static final String DONE_ACTION = filestransferservice.class.getName() + "_VSE_HOTOVO";
    public static final String SEND_FILES_ACTION = filestransferservice.class.getName() + "SEND_FILES";
    public static final String SEND_INFO_ACTION = filestransferservice.class.getName() + "SEND_INFO";
    public static final String SEND_STOP_ACTION = filestransferservice.class.getName() + "SEND_STOP";
    public static final String SEND_FILE_ACTION = filestransferservice.class.getName() + "SEND_FILE";
    public static int DEFAULT_PORT = 8888;
    public static void logDebug(String log){
        if (filestootherdevices.enabledFlag) {
            // debug output is disabled
        }
    }
    /**
     * Returned from onBind, so a component bound in the same process can reach this instance
     * through getService.
     */
    public IBinder binder = new LocalBinder();
    public class LocalBinder extends Binder {
        public filestransferservice getService() {
            return filestransferservice.this;
        }
    }
    /**
     * These four arrays are parallel, indexed like the FilesUrls list, and rebuilt for each
     * SEND_FILES_ACTION; entries for files that do not exist stay null or 0.
     */
    public String[] sentPaths = null;
    public String[] mimeTypes = null;
    public long[] fileSizes = null;
    public long[] fileModifiedTimes = null;
    /**
     * Volatile because the worker thread polls it between files, and the wait only ends when some
     * other thread clears it or copyAllowed is cleared.
     */
    public volatile Boolean waitingForAck = true;
    public Handler mainHandler;

    @Override
    public void onCreate() {
        super.onCreate();
        // onCreate runs on the main thread, so this Handler posts Runnables to the main thread,
        // where they may touch dialogs and Toasts.
        mainHandler = new Handler();
    }

    public filestransferservice() {
        // IntentService uses this name for its worker thread.
        super("FileTransferService");
    }

    /**
     * Copies in to out through a 16 KiB direct buffer, broadcasting whole-percent progress for
     * this file and for the batch. totalSum is the byte count of earlier files in the batch and
     * fileSizeAll the batch total. It returns true unless an IOException occurs, even when
     * copyAllowed stopped the copy early, so callers must check copyAllowed themselves.
     */
    public boolean copyStream(InputStream in, OutputStream out, long fileSize, long totalSum, long fileSizeAll, String cesta) {
        ReadableByteChannel inputChannel = Channels.newChannel(in);
        WritableByteChannel outputChannel = Channels.newChannel(out);
        ByteBuffer buffer = ByteBuffer.allocateDirect(16 * 1024);
        int progress0 = 0;
        int progressAll0 = 0;
        long total = 0;
        int proc;
        int procAll;
        boolean transferSucces = false;
        try{
        long readed;
        while ((readed = inputChannel.read(buffer)) != -1) {
            // Clearing copyAllowed from elsewhere aborts the copy mid-file.
            if (!filestootherdevices.copyAllowed) {
                break;
            }
            // flip, write, compact keeps any bytes that a partial write left behind at the start
            // of the buffer for the next round.
            buffer.flip();
            outputChannel.write(buffer);
            buffer.compact();
            total += readed;
            try{
                // Integer percent: fileSize 250000 gives a step of 2500, and total 50000 gives
                // 50000 / 2500 = 20; files under 100 bytes always report 0 because the step would
                // be 0.
                if (fileSize / 100 > 0) {
                    proc = Math.round(total / (fileSize / 100));
                } else {
                    proc = 0;
                }
            }catch (java.lang.ArithmeticException ome) {
                proc = 0;
            }catch (java.lang.NullPointerException ome) {
                proc = 0;
            }
            // Truncating the step can push the ratio past 100; fileSize 199 gives a step of 1 and
            // 199 at the end, hence the clamp.
            if (proc > 100) {
                proc = 100;
            }
            try{
                // Batch percent includes earlier files through totalSum; a batch under 100 bytes
                // reports 100 straight away.
                if (fileSizeAll / 100 > 0) {
                    procAll = Math.round((totalSum + total) / (fileSizeAll / 100));
                } else {
                    procAll = 100;
                }
            }catch (java.lang.ArithmeticException ome) {
                procAll = 100;
            }catch (java.lang.NullPointerException ome) {
                procAll = 100;
            }
            if (procAll > 100) {
                procAll = 100;
            }

            // Broadcasts only when either percent changes, which keeps updates to one per change
            // rather than one per buffer read.
            if (progress0 != proc || progressAll0 != procAll) {
                progress0 = proc;
                progressAll0 = procAll;

                if (cesta != null) {
                    // Files of category 1 or 2 get a freshly computed icon in the shared
                    // defaultIcon, and other files clear it.
                    int typSouboru = filestootherdevices.getFileCategory(cesta);
                    if (typSouboru == 1 || typSouboru == 2) {
                        filestootherdevices.defaultIcon = filestootherdevices.getFileIcon(cesta, true, 3f, typSouboru);

                    }else{
                        filestootherdevices.defaultIcon = null;
                    }
                }
                if (filestootherdevices.copyAllowed == true) {
                    broadcastProgress(proc, procAll, totalSum+total, fileSizeAll, cesta);
                }
                // the path is only sent with the first progress update
                cesta = null;
            }
        }

        // After end of stream, drains whatever the last compact left in the buffer.
        buffer.flip();
        while (buffer.hasRemaining()) {
            if (filestootherdevices.copyAllowed == false) {
                break;
            }
            outputChannel.write(buffer);
        }
        buffer.clear();
        transferSucces = true;
        }catch (IOException e) {}

        return transferSucces;
    }
    /**
     * Tries content sniffing with Tika first and keeps its answer unless it is the generic
     * application/octet-stream. Otherwise it asks the content resolver for content URIs or the
     * MimeTypeMap extension table for other URIs, and falls back to application/octet-stream when
     * nothing is found.
     */
    public String detectMimeType(File soubor) {
       String mime = null;
       String mimeMedia = null;
       String extension = "";
       String type = "application/octet-stream";
       Uri source = Uri.fromFile(soubor);
       String fileName = soubor.getName();

       // NoSuchMethodError is caught along with IOException, so a Tika failure of either kind just
       // leaves mimeMedia null and the fallbacks run.
       try {
            Tika tika = new Tika();
            mimeMedia = tika.detect(soubor);
        } catch (IOException | java.lang.NoSuchMethodError e) {
        }
       if (mimeMedia != null && !mimeMedia.equals(type)) {
               mime = mimeMedia;
       }

       if (mime == null) {
            if (ContentResolver.SCHEME_CONTENT.equals(source.getScheme()) == true) {
                ContentResolver cr = filestootherdevices.appContext.getContentResolver();
                mime = cr.getType(source);
            }else{
                extension = MimeTypeMap.getFileExtensionFromUrl(source.toString());
                // The name's own suffix after the last dot is used only when the URI lookup gave
                // an empty extension; with an empty lookup, "clip.MP4" gives "mp4".
                int lastDot = fileName.lastIndexOf('.');
                if (lastDot >= 0) {
                    if (extension == null || extension.trim().length()==0) {
                        extension = fileName.substring(lastDot + 1).toLowerCase();
                    }
                }
                mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            }
       }

       if (mime == null) {
                mime = type;
       }
       return mime;
   }
    /**
     * Sends the current file name with its 1-based index and the total file count of the batch.
     */
    public final void broadcastFileInfo(String fileName, int numberOfFiles, int totalFiles)
    {
        Intent intent = new Intent(FILE_INFO_ACTION);
        intent.putExtra("FileName", fileName);
        intent.putExtra("CisloSouboru", numberOfFiles);
        intent.putExtra("PocetSouboru", totalFiles);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * fileSize here is the running byte count of the whole batch, because copyStream passes
     * totalSum + total.
     */
    public final void broadcastProgress(int proc, int procAll, long fileSize, long fileSizeAll, String cesta)
    {
        Intent intent = new Intent(PROGRESSBAR_INFO_ACTION);
        intent.putExtra("Procent", proc);
        intent.putExtra("ProcentAll", procAll);
        intent.putExtra("curent_files_size", fileSize);
        intent.putExtra("total_files_size", fileSizeAll);
        intent.putExtra("soubor_cesta", cesta);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }
    /**
     * okNeboStop is true when the batch ended with copyAllowed still set and false after a stop;
     * the counts cover only files whose copy completed.
     */
    public final void broadcastDone(boolean okNeboStop, int fileCount, long totalSize)
    {
        Intent intent = new Intent(DONE_ACTION);
        intent.putExtra("vse_ok_nebo_stop", okNeboStop);
        intent.putExtra("pocet_souboru", fileCount);
        intent.putExtra("velikost", totalSize);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }
    /**
     * Handles SEND_FILES_ACTION, then separately SEND_INFO_ACTION, SEND_STOP_ACTION or a pending
     * stopPending. Every message carries storage totals for the chosen volume.
     */
    @Override
    public void onHandleIntent(final Intent intent) {
        // Totals describe the SD card only when one is present and receiveStorage is 1, and
        // internal storage otherwise; internalNeboSd tells the receiver which.
        boolean internalNeboSd = true;
        long totalMemory;
        long availableMemory;
        Context context = getApplicationContext();
        if (filestootherdevices.hasSdCard() == true && filestootherdevices.receiveStorage == 1) {
            internalNeboSd = false;
            totalMemory = filestootherdevices.getTotalMemory(filestootherdevices.getExternalSdCardPath());
            availableMemory = filestootherdevices.getAvailableMemory(filestootherdevices.getExternalSdCardPath());
        }else{
            internalNeboSd = true;
            totalMemory = filestootherdevices.getTotalMemory(filestootherdevices.getInternalStoragePath());
            availableMemory = filestootherdevices.getAvailableMemory(filestootherdevices.getInternalStoragePath());
        }
        if (intent.getAction().equals(SEND_FILES_ACTION)) {
            filestootherdevices.nextMessageIsStop = false;
            ContentResolver cr = null;
            boolean allSent = false;
            String host = null;
            int port = 0;
            InputStream in = null;

            // Paths arrive as one string joined by the <@> separator, so "a.jpg<@>b.png" gives two
            // entries.
            String[] filesUrls = intent.getExtras().getString("FilesUrls").split("<@>");

            sentPaths = new String[filesUrls.length];
            mimeTypes = new String[filesUrls.length];
            fileSizes = new long[filesUrls.length];
            fileModifiedTimes = new long[filesUrls.length];
            long celkovaVelikost = 0;
            // A first pass fills the metadata for every file, so each per-file header carries the
            // whole list, and sums celkovaVelikost as the denominator for batch progress.
            for (int i=0; i<filesUrls.length; i++) {
                File soubor = new File(filesUrls[i]);
                if (soubor.exists()) {
                    if (filestootherdevices.sendStorage == 0) {
                        // Replaces the storage root, chosen by sendStorage, with a separator plus
                        // a localized storage label, so the receiver sees a display path and not
                        // the local one.
                        sentPaths[i] = soubor.getAbsolutePath().replace(filestootherdevices.getInternalStoragePath(), File.separator + filestootherdevices.appContext.getResources().getString(R.string.internal_memory));
                    } else {
                        sentPaths[i] = soubor.getAbsolutePath().replace(filestootherdevices.getExternalSdCardPath(), File.separator + filestootherdevices.appContext.getResources().getString(R.string.sd_card));
                    }
                    mimeTypes[i] = detectMimeType(soubor.getAbsoluteFile());
                    fileSizes[i] = soubor.length();
                    logDebug("XXXYYY -- FilesLastModified " + soubor.getName() + " -- " + soubor.lastModified());
                    fileModifiedTimes[i] = soubor.lastModified();
                    celkovaVelikost = celkovaVelikost + soubor.length();
                }
            }
            int poslanoXSouboru = 0;
            long poslanoXVelikost = 0;

            // A second pass sends each existing file on its own socket, and copyAllowed is checked
            // before each file so that a stop ends the batch.
            for (int i=0; i<filesUrls.length; i++) {
                if (filestootherdevices.copyAllowed == false) {
                    break;
                }
                boolean sending;
                File soubor = new File(filesUrls[i]);
                if (soubor.exists()) {
                    if (filestootherdevices.copyAllowed == false) {

                        break;
                    }

                    // The reset happens only at index 0, which means only when the first listed
                    // file exists.
                    if (i == 0) {
                        filestootherdevices.mScaleFactor2 = -1f;
                        filestootherdevices.batchStartTime = System.currentTimeMillis();

                    }
                    host = intent.getExtras().getString("GoHost");
                    Socket socket = new Socket();
                    port = intent.getExtras().getInt("GoPort");

                    try {
                        socket.bind(null);
                        // The connect times out after 5000 ms, and any failure goes to the
                        // IOException handler for this file.
                        socket.connect((new InetSocketAddress(host, port)), 5000);

                        OutputStream stream = socket.getOutputStream();
                        cr = context.getContentResolver();
                        ObjectOutputStream send = new ObjectOutputStream(stream);

                        // Index i tells the receiver which entry of the parallel arrays the
                        // following bytes belong to, and the leading false marks a file message
                        // rather than a header-only one.
                        filestransferinfos objecttopass = new filestransferinfos(false, sentPaths, mimeTypes, fileSizes, fileModifiedTimes, i, internalNeboSd, totalMemory, availableMemory, false);

                        // The serialized header and the raw file bytes share the same socket
                        // stream, header first.
                        send.writeObject(objecttopass);
                        try {
                            in = cr.openInputStream(Uri.fromFile(soubor));
                        } catch (FileNotFoundException e) {
                            logDebug(e.toString());
                            in = null;
                        }
                        broadcastFileInfo(soubor.getName(), (i+1), filesUrls.length);
                        allSent = false;
                        // Only the last index sets allSent and skips the acknowledgement wait;
                        // every other file resets allSent to false.
                        if (i == filesUrls.length-1) {
                            sending = false;
                            allSent = true;
                        } else {
                            sending = true;
                        }

                        // Skips the copy when the file could not be opened, though its header has
                        // already been sent.
                        boolean copied = in != null && copyStream(in, stream, soubor.length(), poslanoXVelikost, celkovaVelikost, soubor.getAbsolutePath());
                        // Counted as sent only if the file opened, the copy finished and no stop happened during it.
                        if (copied && filestootherdevices.copyAllowed == true) {
                            ++poslanoXSouboru;
                            poslanoXVelikost = poslanoXVelikost + soubor.length();
                            // Keeps a local running estimate of the receiver's free space by
                            // subtracting each completed file.
                            filestootherdevices.peerAvailableBytes = filestootherdevices.peerAvailableBytes - soubor.length();
                        }
                        if (in != null) {
                            in.close();
                        }
                        // Closing the object stream also closes the socket's output stream and,
                        // with it, the socket.
                        send.close();

                        if (socket != null) {
                            if (socket.isConnected()) {
                                try {
                                    socket.close();
                                } catch (IOException e) {
                                    // Give up
                                    e.printStackTrace();
                                }
                            }
                        }
                        // Armed for every file except the last, then polled below.
                        waitingForAck = true;
                        if (sending == false) {
                            waitingForAck = false;
                        }


                        // After every file except the last, waits for waitingForAck to be cleared.
                        // A timeout clears copyAllowed, which ends the whole batch.
                        if (waitingForAck == true && filestootherdevices.copyAllowed) {
                            // wait up to about 6 seconds for the receiver's acknowledgement
                            int counter = 120;
                            while (true) {
                                if (waitingForAck == false || filestootherdevices.copyAllowed == false) {
                                    break;
                                }
                                try {
                                    Thread.sleep(50);
                                    --counter;
                                    // An interrupted sleep skips the decrement, so each
                                    // interruption adds another 50 ms round to the wait.
                                    if (counter < 0) {
                                        filestootherdevices.copyAllowed = false;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            try {
                                // A further 100 ms pause follows the end of the wait, before the
                                // loop opens the next connection.
                                Thread.sleep(100);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        if (in != null) {
                            in.close();
                        }
                        send.close();

               } catch (IOException e) {
                    // An IOException here closes the socket and posts UI cleanup, but the loop
                    // itself goes on to the next file; whether that file is skipped depends on
                    // copyAllowed at the next check.
                    e.printStackTrace();
                    try {
                        socket.close();
                    } catch (IOException closeError) {
                    }
                        // Posted through mainHandler because this code runs on the worker thread,
                        // and dialogs and Toasts must be handled on the main thread.
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (filestootherdevices.alertDialog != null && filestootherdevices.alertDialog.isShowing()) {
                                    filestootherdevices.alertDialog.cancel();

                                }
                                if (filestootherdevices.progressAlert != null && filestootherdevices.progressAlert.isShowing()) {
                                    filestootherdevices.progressAlert.cancel();
                                }
                                Toast.makeText(filestransferservice.this, filestransferservice.this.getResources().getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                                filestootherdevices.disconnectOrCancel();
                            }
                        });

                    }

                 }
            }
            logDebug("XXXYYY -- AAA "+allSent);
            // Reports completion when the last index was reached or the batch was stopped; if the
            // last listed file does not exist and no stop happened, no done broadcast is sent.
            if (allSent == true || filestootherdevices.copyAllowed == false) {
                if (filestootherdevices.alertDialog != null && filestootherdevices.alertDialog.isShowing()) {
                    filestootherdevices.alertDialog.cancel();

                }
                if (filestootherdevices.copyAllowed == true) {
                    broadcastDone(true, poslanoXSouboru, poslanoXVelikost);
                }else{
                    broadcastDone(false, poslanoXSouboru, poslanoXVelikost);
                }
            }

        }
        // Sends a header-only message; vseDokonceno tells the receiver the session is over. A stop
        // also clears copyAllowed to halt any running copy.
        if (intent.getAction().equals(SEND_INFO_ACTION) || intent.getAction().equals(SEND_STOP_ACTION) || filestootherdevices.stopPending == true) {
            boolean vseDokonceno = false;
            // stopPending is consumed here, and this block also runs after a SEND_FILES_ACTION
            // batch, so a stop queued during that batch is sent once, with vseDokonceno true, in
            // the same call.
            if (intent.getAction().equals(SEND_STOP_ACTION) || filestootherdevices.stopPending == true) {
                vseDokonceno = true;
                filestootherdevices.copyAllowed = false;
                if (filestootherdevices.stopPending == true) {
                    filestootherdevices.nextMessageIsStop = false;
                }
                if (filestootherdevices.stopPending == true) {
                    filestootherdevices.stopPending = false;
                    filestootherdevices.nextMessageIsStop = true;
                }
            }
            // Host and port come from the current intent, so a pending stop handled after a batch
            // reuses that batch's address.
            String host = intent.getExtras().getString("GoHost");
            Socket socket = new Socket();
            int port = intent.getExtras().getInt("GoPort");

            try {
                socket.bind(null);
                socket.connect((new InetSocketAddress(host, port)), 5000);

                OutputStream stream = socket.getOutputStream();
                ObjectOutputStream send = new ObjectOutputStream(stream);

                // The leading true marks a header-only message, with null arrays and index 0,
                // still carrying the storage totals.
                filestransferinfos objecttopass = new filestransferinfos(true, null, null, null, null, 0, internalNeboSd, totalMemory, availableMemory, vseDokonceno);
                send.writeObject(objecttopass);


              send.close();
                if (socket != null) {
                    if (socket.isConnected()) {
                        try {
                            socket.close();
                        } catch (IOException e) {
                            // Give up
                            e.printStackTrace();
                        }
                    }
                }
            } catch (IOException e) {
                logDebug(e.getMessage());
                e.printStackTrace();
                try {
                    socket.close();
                } catch (IOException closeError) {
                }
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (filestootherdevices.alertDialog != null && filestootherdevices.alertDialog.isShowing()) {
                                    filestootherdevices.alertDialog.cancel();

                                }
                                if (filestootherdevices.progressAlert != null && filestootherdevices.progressAlert.isShowing()) {
                                    filestootherdevices.progressAlert.cancel();
                                }
                                Toast.makeText(filestransferservice.this, filestransferservice.this.getResources().getString(R.string.communication_error), Toast.LENGTH_LONG).show();
                                filestootherdevices.disconnectOrCancel();
                            }
                        });

            }

        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Returning mAllowRebind, which stays false unless something sets it, decides whether
        // onRebind is called when clients bind again.
        return mAllowRebind;
    }

    @Override
    public void onRebind(Intent intent) {

    }
    public boolean mAllowRebind;
}
