/*
 * Runs the main screen. onCreate restores the saved selection, folder and storage choices, builds
 * the file list, peer list, progress dialog, notification and ad view, listens for the transfer
 * service's local broadcasts and starts a background folder scan. Tapping Send checks the consent
 * expiry first; beginCopy then expands the selection into file paths and starts
 * filestransferservice, binding to it so clearWaitingForAck can reach it. The service's broadcasts
 * move the progress bars and, at the end, open the finished dialog. P2pConnectionManager reports
 * peers and connection changes through the ActivityCallbacks methods, which decide whether Send is
 * enabled.
 */
package cz.zalrazo.filestootherdevices;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.wifi.p2p.WifiP2pDevice;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.IBinder;
import android.os.StatFs;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.documentfile.provider.DocumentFile;
import androidx.fragment.app.FragmentActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;

import org.apache.tika.Tika;

import java.io.File;
import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Random;
import java.util.Set;

/**
 * The main screen: this device's files with their selection, the Wi-Fi Direct peers, Send and Help,
 * and the progress and finished dialogs of a transfer. The adapters, P2pConnectionManager and the
 * services reach its state through static members.
 */
public class filestootherdevices extends FragmentActivity implements ActivityCallbacks {

    /**
     * Set first in onCreate; getExternalSdCardPath, formatFileSize and refreshCopyState read it,
     * so they need onCreate to have run.
     */
    public static Context appContext;
    /**
     * Set in onCreate; showFileEntry, showFinishedDialog and disconnectOrCancel build their
     * dialogs on it or call back into it.
     */
    public static filestootherdevices mainActivity;
    public static Boolean enabledFlag = false;

    // Transfer flags: a copy may go on; a stop is pending; the next info message is a stop message.
    public static boolean copyAllowed = true;
    public static boolean stopPending = false;
    public static boolean nextMessageIsStop = false;
    /**
     * Set only on the receiving side of stopCopy, where this device stops a copy the other side is
     * sending.
     */
    public static boolean copyCancelled = false;
    public static boolean cancelRequested = false;
    /**
     * True from beginCopy until DONE_ACTION arrives; stopCopy reads it to tell whether this device
     * is the sender.
     */
    public static boolean sendInProgress = false;
    public static boolean dialogShown = false;
    /**
     * Set in showConsentForm from whether the consent status equals 2, before the form is loaded.
     */
    public static boolean consentPending = false;
    public static boolean autoRefresh = false;
    public static boolean darkMode = false;
    // Where received files go (0 internal memory, 1 SD card) and where sent files come from.
    public static int receiveStorage = 0;
    public static int sendStorage = 0;
    // The other device's free and total bytes, and whether it writes to its internal memory.
    public static long peerAvailableBytes = 0;
    public static long peerTotalBytes = 0;
    public static boolean peerUsesInternalMemory = true;
    public static float mScaleFactor2 = -1f;
    public static long batchStartTime = 0;
    public static long lastNotifyTime = 0;
    // The SD card's DocumentFile root, when one was granted, and its path.
    public static DocumentFile sdCardRoot = null;
    public static String sdCardPath = "";
    public static String downloadDirectory = Environment.DIRECTORY_DOWNLOADS;
    /**
     * A space, placed between the Total label and the percentage in the progress dialog's detail
     * text.
     */
    public static String lineBreak = " ";
    /**
     * The progress icon shows this bitmap whenever a progress broadcast carries a path; it starts
     * null and onCreate does not load it.
     */
    public static Bitmap defaultIcon = null;

    /**
     * Set by onGroupFormed and cleared by onDisconnected; refreshCopyState and disconnectOrCancel
     * branch on it.
     */
    public static boolean connected = false;
    /**
     * Its deviceName goes into the finished dialog; onDisconnected clears it.
     */
    public static WifiP2pDevice connectedPeer = null;
    /**
     * Backs deviceAdapter; updatePeerList and onDisconnected change its contents in place, so the
     * adapter keeps the same list object.
     */
    public ArrayList<WifiP2pDevice> peerList = new ArrayList<>();
    public DeviceListAdapter deviceAdapter;

    /**
     * The folder on screen; only a finished scan updates it, and it is restored from the saved
     * preferences in onCreate.
     */
    public static String currentPath = "";
    public static ArrayList<String> allowedExtensions = new ArrayList<>();
    /**
     * Paths in the order they were selected. Iterating a synchronized set must hold its lock, as
     * beginCopy does.
     */
    public static Set<String> selectedFiles = Collections.synchronizedSet(new LinkedHashSet<String>());
    /**
     * At most one scan runs, because startFileScan cancels the previous task before starting a new
     * one.
     */
    public static FileScanTask scanTask = null;
    /**
     * The list fileAdapter shows; a finished scan refills it and then notifies the adapter.
     */
    public ArrayList<FileEntry> fileItems = new ArrayList<>();
    public FileAdapter fileAdapter;
    public static Button sendButton;

    /**
     * progressAlert is built once in onCreate and reused for every transfer; alertDialog holds the
     * latest details or finished dialog.
     */
    public static AlertDialog progressAlert;
    public static AlertDialog alertDialog;
    public static TextView dialogTitle;
    public static TextView dialogMessage;
    public static TextView infoText;
    public static TextView detailView;
    public static ImageView progressIcon;
    public static ProgressBar fileProgressBar;
    public static ProgressBar totalProgressBar;
    public static Notification.Builder notificationBuilder;
    public static NotificationManager notificationManager;

    /**
     * Set when the bound service connects and cleared when it disconnects; clearWaitingForAck does
     * nothing while it is null.
     */
    public static filestransferservice transferService = null;
    public boolean transferBound = false;
    public final ServiceConnection transferConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            transferService = ((filestransferservice.LocalBinder) service).getService();
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            transferService = null;
        }
    };

    // Consent: refused consent is asked again after weekMillis, granted after installTime.
    public ConsentInformation consentInfo;
    public CacheManager cacheManager;
    /**
     * Millisecond time after which Send asks for consent again; 0, the default when nothing is
     * stored, always counts as expired.
     */
    public static long consentExpiry = 0;
    public long installTime = 365L * 24 * 60 * 60 * 1000;
    public long weekMillis = 7L * 24 * 60 * 60 * 1000;
    public static ViewGroup adContainer;
    public static AdView adView;
    public static Object interstitialAd = null;

    /**
     * One shared detector; getFileCategory asks it about a file name only, never the file's
     * content.
     */
    public static final Tika tika = new Tika();

    /**
     * Drives the progress dialog and the finished dialog from filestransferservice's broadcasts.
     */
    public final BroadcastReceiver transferReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (filestransferservice.FILE_INFO_ACTION.equals(action)) {
                // Both counts default to 1, so a broadcast without them shows the one-file text.
                int number = intent.getIntExtra("CisloSouboru", 1);
                int total = intent.getIntExtra("PocetSouboru", 1);
                String text;
                if (total == 1) {
                    text = getString(R.string.one_file);
                } else {
                    // Example: number 2, total 5 turns the template's YYY into 5 and XXX into 2.
                    text = getString(R.string.xxx_files_of_yyy_files_a).replace("YYY", "" + total).replace("XXX", "" + number);
                }
                dialogMessage.setText(text);
                infoText.setText(intent.getStringExtra("FileName"));
                // A file-info broadcast brings the dialog back if it was closed, unless Stop has
                // cleared copyAllowed; this is also how a receiving device first sees it.
                if (!progressAlert.isShowing() && copyAllowed) {
                    progressAlert.show();
                }
            } else if (filestransferservice.PROGRESSBAR_INFO_ACTION.equals(action)) {
                // percentAll drives both the total bar and the text, so 40 shows as the Total
                // label, a space, then "40 %".
                int percentAll = intent.getIntExtra("ProcentAll", 0);
                fileProgressBar.setProgress(intent.getIntExtra("Procent", 0));
                totalProgressBar.setProgress(percentAll);
                detailView.setText(getString(R.string.Total) + lineBreak + percentAll + " %");
                if (intent.getStringExtra("soubor_cesta") != null) {
                    // The icon changes only when a path extra is present, and then to defaultIcon
                    // rather than a thumbnail of that file.
                    progressIcon.setImageBitmap(defaultIcon);
                }
            } else if (filestransferservice.DONE_ACTION.equals(action)) {
                // Cleared before the finished dialog opens, so a later Stop is no longer treated
                // as the sender's.
                sendInProgress = false;
                if (progressAlert.isShowing()) {
                    progressAlert.dismiss();
                }
                String peer = connectedPeer != null ? connectedPeer.deviceName : "";
                // This dialog is always titled as sent, or as stopped when the result flag is
                // false; the peer's name is the place line and no path is shown.
                showFinishedDialog(true, intent.getBooleanExtra("vse_ok_nebo_stop", false), intent.getIntExtra("pocet_souboru", 0), intent.getLongExtra("velikost", 0), peer, "");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both statics are set before anything below, since the scan and refreshCopyState reach
        // them.
        appContext = getApplicationContext();
        mainActivity = this;
        setContentView(R.layout.main);
        darkMode = (getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES;

        // What SaveSettingsTask saved at the last run.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        // Cleared before loading, because the static set outlives an activity instance and would
        // otherwise keep paths no longer saved.
        selectedFiles.clear();
        // Saved as one string joined by "<@>"; the length check stops an empty string from being
        // split into one empty path.
        String selected = prefs.getString("SelectedFiles", "");
        if (selected.length() > 0) {
            selectedFiles.addAll(Arrays.asList(selected.split("<@>")));
        }
        currentPath = prefs.getString("CurrentPath", "");
        // The keys must match what SaveSettingsTask writes: receiveStorage comes from
        // "deleteCount" and sendStorage from "moveCount".
        receiveStorage = prefs.getInt("deleteCount", 0);
        sendStorage = prefs.getInt("moveCount", 0);
        consentExpiry = prefs.getLong("Length_of_consent", 0);

        RecyclerView fileList = findViewById(R.id.file_list);
        fileList.setLayoutManager(new LinearLayoutManager(this));
        fileAdapter = new FileAdapter(this, fileItems);
        fileList.setAdapter(fileAdapter);

        ListView peers = findViewById(R.id.peer_list);
        deviceAdapter = new DeviceListAdapter(this, R.layout.other_device, peerList);
        peers.setAdapter(deviceAdapter);

        sendButton = findViewById(R.id.send_button);
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An expired consent is checked again before the copy starts: the form shows only
                // while the status is required; once obtained, the stored consent strings are
                // checked again and the copy goes on.
                if (consentExpiry < System.currentTimeMillis()) {
                    consentExpiry = 0;
                    showConsentForm(true);
                } else {
                    beginCopy(appContext, filestootherdevices.this, currentPath);
                }
            }
        });
        findViewById(R.id.help_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openHelp(false);
            }
        });

        // The dialog's views go into static fields so transferReceiver and stopCopy can reach
        // them; setCancelable(false) leaves only Stop or DONE_ACTION to close it.
        View progressView = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        dialogTitle = progressView.findViewById(R.id.dialog_title);
        dialogMessage = progressView.findViewById(R.id.dialog_message);
        infoText = progressView.findViewById(R.id.info_text);
        detailView = progressView.findViewById(R.id.detail_view);
        progressIcon = progressView.findViewById(R.id.progress_icon);
        fileProgressBar = progressView.findViewById(R.id.memory_bar);
        totalProgressBar = progressView.findViewById(R.id.battery_bar);
        progressView.findViewById(R.id.stop_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopCopy();
            }
        });
        progressAlert = new AlertDialog.Builder(this).setView(progressView).setCancelable(false).create();

        notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist from API 26; the builder must name the same "copy" channel
        // that was created.
        if (Build.VERSION.SDK_INT >= 26) {
            notificationManager.createNotificationChannel(new NotificationChannel("copy", getString(R.string.app_name), NotificationManager.IMPORTANCE_LOW));
            notificationBuilder = new Notification.Builder(this, "copy");
        } else {
            notificationBuilder = new Notification.Builder(this);
        }
        notificationBuilder.setSmallIcon(R.mipmap.ic_launcher).setContentTitle(getString(R.string.please_wait_a_copy_other_devices));

        adContainer = findViewById(R.id.ad_container);
        adView = new AdView(this);
        adContainer.addView(adView);

        // Registered with LocalBroadcastManager, so only broadcasts sent inside this process
        // arrive; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(filestransferservice.FILE_INFO_ACTION);
        filter.addAction(filestransferservice.PROGRESSBAR_INFO_ACTION);
        filter.addAction(filestransferservice.DONE_ACTION);
        LocalBroadcastManager.getInstance(this).registerReceiver(transferReceiver, filter);

        P2pConnectionManager.getInstance().attachActivity(this);

        // An empty or vanished saved folder is not a directory, so the scan falls back to the
        // internal storage root.
        String start = new File(currentPath).isDirectory() ? currentPath : getInternalStoragePath();
        startFileScan(this, this, start);
        // The restored selection gives the Send label its count; Send stays disabled until a group
        // forms and sets connected.
        refreshCopyState();

        if (prefs.getBoolean("FirstStart", true)) {
            // The flag is cleared before help opens, so the welcome help appears on the first
            // launch only.
            prefs.edit().putBoolean("FirstStart", false).apply();
            openHelp(true);
        }

        consentInfo = new ConsentInformation(this);
        showConsentForm(false);
    }

    // help_app keeps welcome and the screen size from its last start unless both are passed.
    public void openHelp(boolean welcome) {
        // Screen diagonal in inches. Example: 1080 by 1920 pixels at 420 dpi gives about 2.57 and
        // 4.57 inches, so the diagonal is about 5.24.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        double diagonal = Math.sqrt(Math.pow(dm.widthPixels / dm.xdpi, 2) + Math.pow(dm.heightPixels / dm.ydpi, 2));
        Intent help = new Intent(this, help_app.class);
        help.putExtra("welcome", welcome);
        help.putExtra("screen_dimension", diagonal);
        startActivity(help);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Mirrors onPause: the manager is unpaused, its receiver registered again and discovery
        // restarted each time the screen returns.
        P2pConnectionManager.getInstance().setPaused(false);
        P2pConnectionManager.getInstance().registerReceiver();
        P2pConnectionManager.getInstance().discoverPeers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        P2pConnectionManager.getInstance().setPaused(true);
        P2pConnectionManager.getInstance().unregisterReceiver();
        // Saves on every pause, so the selection and folder survive if the process is later
        // killed.
        triggerSave(this);
    }

    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(transferReceiver);
        if (transferBound) {
            unbindService(transferConnection);
            transferBound = false;
        }
        // A scan still running would otherwise deliver into this destroyed activity's adapter.
        cancelAllTasks();
        super.onDestroy();
    }

    // ---- Files ----

    /**
     * Lists a folder in the background; the list shows it when done and currentPath follows.
     */
    public static void startFileScan(Context context, filestootherdevices activity, String path) {
        // Cancelling first keeps a slower earlier scan from replacing the newer folder's list.
        cancelAllTasks();
        scanTask = new FileScanTask(context, activity, path);
        // The thread pool lets the scan run alongside other AsyncTasks instead of queueing behind
        // them on the serial executor.
        scanTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public static void cancelAllTasks() {
        if (scanTask != null) {
            // A task cancelled this way never reaches onPostExecute, so its partial list is never
            // shown.
            scanTask.cancel(true);
            scanTask = null;
        }
    }

    public static class FileScanTask extends AsyncTask<Void, Void, ArrayList<FileEntry>> {
        public final Context context;
        public final filestootherdevices activity;
        public final String path;

        public FileScanTask(Context context, filestootherdevices activity, String path) {
            this.context = context;
            this.activity = activity;
            this.path = path;
        }

        @Override
        protected ArrayList<FileEntry> doInBackground(Void... params) {
            ArrayList<FileEntry> entries = new ArrayList<>();
            File folder = new File(path);
            // The up entry leads to the parent, but not above a storage root.
            if (folder.getParentFile() != null && !path.equals(getInternalStoragePath()) && !path.equals(getExternalSdCardPath())) {
                entries.add(new FileEntry(context, folder, true));
            }
            // listFiles returns null for an unreadable folder or a non-folder; the list then holds
            // only the up entry, if any.
            File[] children = folder.listFiles();
            if (children == null) {
                return entries;
            }
            // Folders first, then files, each by name.
            Arrays.sort(children, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    if (a.isDirectory() != b.isDirectory()) {
                        return a.isDirectory() ? -1 : 1;
                    }
                    return a.getName().compareToIgnoreCase(b.getName());
                }
            });
            for (File child : children) {
                // Checked per entry so a cancelled scan stops early; its result is dropped anyway.
                if (isCancelled()) {
                    break;
                }
                entries.add(new FileEntry(context, child, false));
            }
            return entries;
        }

        @Override
        protected void onPostExecute(ArrayList<FileEntry> entries) {
            // The path changes only here, so a failed or cancelled scan leaves the previous folder
            // current.
            currentPath = path;
            activity.fileAdapter.clearItems();
            activity.fileItems.addAll(entries);
            activity.fileAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Shows an entry's name, size, date and path.
     */
    public static boolean showFileEntry(FileEntry entry) {
        String date = DateFormat.getDateTimeInstance().format(new Date(entry.getFile().lastModified()));
        alertDialog = new AlertDialog.Builder(mainActivity)
                .setTitle(entry.getName())
                .setMessage(mainActivity.getString(R.string.file_details, entry.getSize(), date, entry.getFile().getAbsolutePath()))
                .setPositiveButton(android.R.string.ok, null)
                .create();
        showTracked(alertDialog);
        return true;
    }

    // dialogShown stays true while the dialog is up, so no thumbnails load behind it.
    public static void showTracked(AlertDialog dialog) {
        // The listener is set before show, so dismissing by any means resets dialogShown.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                dialogShown = false;
            }
        });
        dialogShown = true;
        dialog.show();
    }

    /**
     * Send is enabled only when something is selected and a peer is connected; it shows the count.
     */
    public static void refreshCopyState() {
        // Example: 3 selected while connected gives an enabled "Send (3)"; none selected gives a
        // disabled plain "Send".
        int count = selectedFiles.size();
        sendButton.setEnabled(count > 0 && connected);
        sendButton.setText(appContext.getString(R.string.send) + (count > 0 ? " (" + count + ")" : ""));
    }

    public static void triggerSave(filestootherdevices activity) {
        // Plain execute runs SaveSettingsTask on the serial executor, so saves from successive
        // pauses run one after another.
        new SaveSettingsTask(activity).execute();
    }

    // ---- Sending ----

    /**
     * Sends the selected files (a selected folder stands for the files in it) through
     * filestransferservice, to the client when this device owns the group, else to the owner.
     */
    public void beginCopy(Context context, filestootherdevices activity, String path) {
        ArrayList<String> files = new ArrayList<>();
        // The lock is needed while iterating the synchronized set, since another thread may change
        // the selection meanwhile.
        synchronized (selectedFiles) {
            for (String selected : selectedFiles) {
                addFiles(new File(selected), files);
            }
        }
        // When every selection is gone or is an empty folder, nothing starts: no service, no
        // flags, no dialog.
        if (files.isEmpty()) {
            return;
        }
        // The hasSdCard check matters because every path starts with "", the value returned when
        // there is no SD card.
        sendStorage = hasSdCard() && path.startsWith(getExternalSdCardPath()) ? 1 : 0;
        // Each batch starts with a fresh copy allowed and no pending stop.
        copyAllowed = true;
        stopPending = false;
        sendInProgress = true;

        String clientIp = PrefsHelper.getString(context, "WiFiClientIp");
        // This device sends to the client only when it is the group owner and a client IP is
        // known; otherwise it sends to the group owner's address.
        boolean owner = PrefsHelper.getString(context, "ServerBoolean").equalsIgnoreCase("true") && !TextUtils.isEmpty(clientIp);
        Intent intent = new Intent(context, filestransferservice.class);
        intent.setAction(filestransferservice.SEND_FILES_ACTION);
        intent.putExtra("FilesUrls", TextUtils.join("<@>", files));
        intent.putExtra("GoHost", owner ? clientIp : PrefsHelper.getString(context, "GroupOwnerAddress"));
        intent.putExtra("GoPort", filestransferservice.DEFAULT_PORT);
        // Bound so that clearWaitingForAck reaches the running service.
        if (!transferBound) {
            // Bound only once per activity; onDestroy unbinds it when transferBound is set.
            transferBound = bindService(new Intent(context, filestransferservice.class), transferConnection, BIND_AUTO_CREATE);
        }
        context.startService(intent);

        // The dialog is cleared first so the previous batch's text and bars don't show before the
        // first broadcast.
        dialogTitle.setText(R.string.please_wait_a_copy_other_devices);
        dialogMessage.setText("");
        infoText.setText("");
        detailView.setText("");
        fileProgressBar.setProgress(0);
        totalProgressBar.setProgress(0);
        progressAlert.show();
    }

    /**
     * Walks folders depth first and adds only existing files, so empty folders add nothing and
     * vanished paths are skipped.
     */
    public static void addFiles(File file, ArrayList<String> files) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    addFiles(child, files);
                }
            }
        } else if (file.exists()) {
            files.add(file.getAbsolutePath());
        }
    }

    /**
     * The other side's info message arrived: the sender may go on with the next file.
     */
    public static void clearWaitingForAck() {
        if (transferService != null) {
            transferService.waitingForAck = false;
        }
    }

    /**
     * The progress dialog's Stop. A sender stops its batch and tells the other side after it; a
     * receiver stops writing and tells the sender at once with a stop message.
     */
    public static void stopCopy() {
        // Clearing copyAllowed also keeps later file-info broadcasts from bringing the progress
        // dialog back.
        copyAllowed = false;
        if (sendInProgress) {
            stopPending = true;
        } else {
            // The receiver's server task shows the finished dialog when it ends.
            copyCancelled = true;
            // nextMessageIsStop is true only while startTransferService runs and is cleared right
            // after it returns.
            nextMessageIsStop = true;
            P2pConnectionManager.startTransferService();
            nextMessageIsStop = false;
        }
        progressAlert.dismiss();
    }

    public static void showFinishedDialog(boolean sent, boolean ok, int count, long size, String place, String path) {
        // A stopped copy gets the stopped title whatever the direction; otherwise sent chooses
        // between the sent and received titles.
        int title = !ok ? R.string.copy_stopped : (sent ? R.string.files_sent : R.string.files_received);
        String message = mainActivity.getString(R.string.copy_summary, count, formatFileSize(size));
        // The place and the path each get their own line, and only when they are not empty.
        if (!TextUtils.isEmpty(place)) {
            message += "\n" + place;
        }
        if (!TextUtils.isEmpty(path)) {
            message += "\n" + path;
        }
        alertDialog = new AlertDialog.Builder(mainActivity).setTitle(title).setMessage(message)
                .setPositiveButton(android.R.string.ok, null).create();
        showTracked(alertDialog);
    }

    // ---- Peers ----

    @Override
    public void updatePeerList(List peers) {
        peerList.clear();
        peerList.addAll(peers);
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onGroupFormed() {
        // A formed group enables Send if files are selected, and the peer rows redraw to show the
        // connection.
        connected = true;
        refreshCopyState();
        deviceAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDisconnected() {
        connected = false;
        connectedPeer = null;
        peerList.clear();
        deviceAdapter.notifyDataSetChanged();
        refreshCopyState();
        P2pConnectionManager p2p = P2pConnectionManager.getInstance();
        // While paused the receiver stays off; onResume registers it and starts discovery again.
        if (!p2p.paused) {
            p2p.registerReceiver();
            p2p.discoverPeers();
        }
    }

    public static void connectToDevice(WifiP2pDevice device) {
        P2pConnectionManager.getInstance().connectTo(device);
    }

    /**
     * Ends the connection, or cancels the invitation of the device being connected, and resets the
     * peer rows and the copy state.
     */
    public static void disconnectOrCancel() {
        P2pConnectionManager p2p = P2pConnectionManager.getInstance();
        // The peer row's button has unregistered the receiver; a new channel carries the request.
        if (!p2p.paused) {
            p2p.registerReceiver();
        }
        if (connected) {
            p2p.disconnect();
        } else {
            // When no group exists, the invitation is cancelled and onDisconnected is called here
            // to reset the rows and Send.
            p2p.cancelConnect();
            mainActivity.onDisconnected();
        }
    }

    // ---- Consent ----

    public void showConsentForm(boolean show) {
        consentPending = consentInfo.getConsentStatus() == 2;
        ConsentFormLoader.load(consentInfo, new ConsentStateListener(this, show));
    }

    // ---- Storage and system helpers ----

    public static String getInternalStoragePath() {
        // The primary shared storage root, which the app treats as internal memory.
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * The root of a removable storage volume (the SD card), or "" when there is none.
     */
    public static String getExternalSdCardPath() {
        // Entry 0 is the primary volume, so the search starts at 1; an entry is null while its
        // volume is unavailable. Example: "/storage/sdcard1/Android/data/…" yields
        // "/storage/sdcard1".
        File[] dirs = ContextCompat.getExternalFilesDirs(appContext, null);
        for (int i = 1; i < dirs.length; i++) {
            if (dirs[i] != null) {
                String path = dirs[i].getAbsolutePath();
                int android = path.indexOf("/Android/");
                // Only the first available secondary volume is used; a path without "/Android/" is
                // returned whole.
                return android > 0 ? path.substring(0, android) : path;
            }
        }
        return "";
    }

    public static boolean hasSdCard() {
        return getExternalSdCardPath().length() > 0;
    }

    /**
     * StatFs rejects a bad path with IllegalArgumentException, so 0 here can mean an unreadable
     * path as well as an empty volume.
     */
    public static long getTotalMemory(String path) {
        try {
            return new StatFs(path).getTotalBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static long getAvailableMemory(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (IllegalArgumentException e) {
            return 0;
        }
    }

    public static String formatFileSize(long size) {
        return Formatter.formatFileSize(appContext, size);
    }

    /**
     * 1 image, 2 video, 3 audio, 0 anything else, from the file name.
     */
    public static int getFileCategory(String path) {
        // By name only: "clip.mp4" gives a video type, so 2; a name Tika cannot place gives a
        // generic type, so 0.
        String mime = tika.detect(new File(path).getName());
        if (mime.startsWith("image/")) {
            return 1;
        }
        if (mime.startsWith("video/")) {
            return 2;
        }
        return mime.startsWith("audio/") ? 3 : 0;
    }

    /**
     * A thumbnail of an image or video file, scaled down by the given factor; null when none.
     */
    public static Bitmap getFileIcon(String path, boolean scaled, float factor, int category) {
        try {
            if (category == 1) {
                BitmapFactory.Options options = new BitmapFactory.Options();
                // Factor 3.7 becomes a sample size of 3 and anything below 1 becomes 1; the
                // decoder may round it down to a power of two.
                options.inSampleSize = scaled ? Math.max(1, (int) factor) : 1;
                return BitmapFactory.decodeFile(path, options);
            }
            if (category == 2) {
                // MICRO_KIND gives a smaller thumbnail than MINI_KIND for the scaled case.
                return ThumbnailUtils.createVideoThumbnail(path, scaled ? MediaStore.Images.Thumbnails.MICRO_KIND : MediaStore.Images.Thumbnails.MINI_KIND);
            }
        } catch (Exception | OutOfMemoryError e) {
        }
        return null;
    }

    public static boolean hasAllFilesAccess() {
        // Below API 30 there is no all-files permission, so access counts as granted.
        return Build.VERSION.SDK_INT < 30 || Environment.isExternalStorageManager(new File(getInternalStoragePath()));
    }

    public static boolean isAppInBackground(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // Any importance other than foreground, including visible but not focused, counts as
        // background.
        return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }

    public static Integer randomInt(int min, int max) {
        // Both ends are included: min 3, max 5 gives nextInt(3), so 3 to 5; max below min makes
        // nextInt throw.
        return min + new Random().nextInt(max - min + 1);
    }

    public static void scanMediaFiles(String[] paths, String[] mimeTypes, boolean notify) {
        // Hands the paths to the media scanner so other apps can see them; the notify argument is
        // not used here.
        MediaScannerConnection.scanFile(appContext, paths, mimeTypes, null);
    }

    // No analytics service here: the event goes to the log.
    public static void logAnalyticsEvent(String category, String action, String label) {
        Log.i("filestootherdevices", category + " " + action + " " + label);
    }
}
