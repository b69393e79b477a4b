package cz.zalrazo.filestootherdevices;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.wifi.p2p.WifiP2pDevice;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

/**
 * The app's start in its host (README: mvn -q test -Dtest=StartApp): Robolectric plays the phone with
 * a few files in its storage and one Wi-Fi Direct peer in range. It launches the real main activity,
 * prints the rows of the file list and the peer list, and saves a screenshot to target/screenshot.png.
 * Outside the default test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        AppTestSupport.makeFile(new File(AppTestSupport.root(), "Download"), "notes.txt", 2048);
        AppTestSupport.makeFile(new File(AppTestSupport.root(), "Pictures"), "photo.jpg", 150000);
        AppTestSupport.makeFile(AppTestSupport.root(), "readme.txt", 300);
        WifiP2pDevice peer = new WifiP2pDevice();
        peer.deviceName = "Phone B";
        peer.deviceAddress = "02:00:00:00:00:02";
        peer.status = WifiP2pDevice.AVAILABLE;
        // The shadow radio reports exactly this peer to discovery.
        ShadowWifiP2pRadio.setPeers(Arrays.asList(peer));

        filestootherdevices activity = AppTestSupport.start().visible().get();
        // The peer list fills asynchronously. Without this wait the printout and the screenshot
        // could show no peer.
        AppTestSupport.waitFor("the peer list", () -> !activity.peerList.isEmpty());
        View root = activity.getWindow().getDecorView();
        // Measuring and laying out at the bitmap's 480 x 800 size gives the rows real positions
        // before they are read and drawn.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);

        System.out.println("File list (" + filestootherdevices.currentPath + "):");
        for (View row : AppTestSupport.rows(activity)) {
            System.out.println("  " + texts(row));
        }
        System.out.println("Peers:");
        ListView peers = activity.findViewById(R.id.peer_list);
        // Only rows the ListView has created are printed; peers outside the visible area are left
        // out.
        for (int i = 0; i < peers.getChildCount(); i++) {
            System.out.println("  " + texts(peers.getChildAt(i)));
        }

        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory. FileOutputStream throws if target does
        // not exist.
        File shot = new File("target/screenshot.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            // PNG is lossless, so the quality argument has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + shot.getAbsolutePath());
    }

    // The shown texts of a row, in layout order.
    public static String texts(View view) {
        // Hidden text counts as empty. Empty texts are skipped below, so no stray separators
        // appear.
        if (view instanceof TextView) {
            return view.getVisibility() == View.VISIBLE ? ((TextView) view).getText().toString() : "";
        }
        StringBuilder out = new StringBuilder();
        // Views that are neither text nor groups contribute nothing.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                String text = texts(group.getChildAt(i));
                if (!text.isEmpty()) {
                    out.append(out.length() > 0 ? " | " : "").append(text);
                }
            }
        }
        return out.toString();
    }
}
