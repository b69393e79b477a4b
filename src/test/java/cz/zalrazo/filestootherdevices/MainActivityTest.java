/*
 * Exercises the file browser activity on a small tree of files under the test root. The tree is
 * built fresh for each test. One test lists the root, opens a folder and goes back, checks a file,
 * and reads the details dialog. It then restarts the activity to see the saved selection restored,
 * the send button's rules and the help launches.
 */
package cz.zalrazo.filestootherdevices;

import static cz.zalrazo.filestootherdevices.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    File folder;

    @Before
    public void makeTree() throws Exception {
        // Resets the process-wide state kept in static fields before the files are made.
        freshProcess();
        // a.txt is 3 bytes and b.txt 2048 bytes; DCIM and Folder each hold one 10-byte file.
        makeFile(root(), "a.txt", 3);
        makeFile(root(), "b.txt", 2048);
        folder = new File(root(), "Folder");
        makeFile(folder, "inner.txt", 10);
        makeFile(new File(root(), "DCIM"), "photo.txt", 10);
    }

    @Test
    public void startBrowseSelectRestoreAndDetails() {
        ActivityController<filestootherdevices> controller = start();
        filestootherdevices activity = controller.get();
        // Rows come in this order: the two folders, then the two files.
        assertEquals(Arrays.asList("DCIM", "Folder", "a.txt", "b.txt"), names(activity));
        // 2048 bytes show as "2.05 kB", so sizes use 1000-byte kilobytes, rounded to two decimals.
        assertEquals("2.05 kB", text(row(activity, "b.txt"), R.id.size_text));
        // A folder's size column counts its entries, here the single inner.txt.
        assertEquals("1 items", text(row(activity, "Folder"), R.id.size_text));
        // DCIM is the only folder here whose row shows the badge.
        assertEquals(View.VISIBLE, row(activity, "DCIM").findViewById(R.id.badge).getVisibility());
        assertEquals(View.GONE, row(activity, "Folder").findViewById(R.id.badge).getVisibility());
        // The first start opens the help screen as a welcome.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(help_app.class.getName(), help.getComponent().getClassName());
        assertTrue(help.getBooleanExtra("welcome", false) && help.getDoubleExtra("screen_dimension", 0) > 0);

        // The folder row's action icon opens the folder, and the listing is rebuilt; waitForScan
        // holds until the new rows can be read.
        row(activity, "Folder").findViewById(R.id.action_icon).performClick();
        waitForScan();
        assertEquals(Arrays.asList("..", "inner.txt"), names(activity));
        // The current path lives in a static field, shared with the next activity instance.
        assertEquals(folder.getAbsolutePath(), filestootherdevices.currentPath);
        // The ".." row that heads a subfolder listing leads back to the parent.
        row(activity, "..").findViewById(R.id.name_text).performClick();
        waitForScan();
        assertEquals(Arrays.asList("DCIM", "Folder", "a.txt", "b.txt"), names(activity));

        ((CheckBox) row(activity, "a.txt").findViewById(R.id.check)).setChecked(true);

        // Long-click returns true when it handles the press, here by opening a details dialog.
        assertTrue(row(activity, "b.txt").findViewById(R.id.name_text).performLongClick());
        AlertDialog details = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals("b.txt", shadowOf(details).getTitle().toString());
        String message = shadowOf(details).getMessage().toString();
        // The message holds both the formatted size and the absolute path.
        assertTrue(message, message.contains("2.05 kB") && message.contains(new File(root(), "b.txt").getAbsolutePath()));

        // The selection is saved to the default preferences under "SelectedFiles"; waitFor polls
        // until a.txt appears there.
        waitFor("the saved selection", () -> activity.getSharedPreferences(activity.getPackageName() + "_preferences", 0)
                .getString("SelectedFiles", "").contains("a.txt"));
        controller.pause().stop().destroy();
        // Clearing the static set means the next instance can only get its selection back from the
        // preferences.
        filestootherdevices.selectedFiles.clear();

        filestootherdevices again = start().get();
        assertTrue(((CheckBox) row(again, "a.txt").findViewById(R.id.check)).isChecked());
        assertFalse(((CheckBox) row(again, "b.txt").findViewById(R.id.check)).isChecked());
        Button send = again.findViewById(R.id.send_button);
        // The send label counts the selected files.
        assertEquals("Send (1)", send.getText().toString());
        // Send waits for a connected peer as well as a selection.
        assertFalse(send.isEnabled());
        // A formed group supplies the missing condition, so with one file selected send turns on.
        again.onGroupFormed();
        assertTrue(send.isEnabled());
        // No activity was started, so the second start did not open the welcome help again.
        assertEquals(null, shadowOf(again).getNextStartedActivity());
        again.findViewById(R.id.help_button).performClick();
        Intent help2 = shadowOf(again).getNextStartedActivity();
        assertEquals(help_app.class.getName(), help2.getComponent().getClassName());
        // The help button opens the same screen without the welcome flag.
        assertFalse(help2.getBooleanExtra("welcome", true));
    }
}
