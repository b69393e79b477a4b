/*
 * Drives the help screen under Robolectric: each test starts it with a chosen "welcome" flag and
 * screen dimension, then checks its pages, buttons, result codes, text sizes, image scale and
 * orientation. The private helpers open the activity, find a page's view by its section number,
 * and read text or the slider image from that page. Pages are reached by clicking the next button.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics mode gives bitmaps real pixels, which the pixel and width checks read.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HelpAppTest {

    /**
     * Builds the launch intent with both extras and runs the activity through setup, so it is
     * created, started and resumed before any check.
     */
    private static help_app open(boolean welcome, double screenDimension) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), help_app.class)
                .putExtra("welcome", welcome).putExtra("screen_dimension", screenDimension);
        return Robolectric.buildActivity(help_app.class, intent).setup().get();
    }

    /**
     * Picks the fragment whose "section_number" argument matches. It returns null if no fragment
     * with that number has been created yet.
     */
    private static View page(help_app activity, int section) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment.getArguments().getInt("section_number") == section) return fragment.getView();
        return null;
    }

    /**
     * Casts the found view to TextView, so the id must name a text view on that page.
     */
    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    /**
     * The image view must hold a BitmapDrawable, or the cast throws ClassCastException.
     */
    private static Bitmap image(View page) {
        return ((BitmapDrawable) ((ImageView) page.findViewById(R.id.slider_image)).getDrawable()).getBitmap();
    }

    @Test
    public void walksThreePagesWithTheirTitlesTextsImagesAndButtons() {
        // Dimension 5 falls in the 4 to 6.7 range of the scale test, so titles are 20 and images
        // 160 wide.
        help_app activity = open(false, 5);
        // title, start of upper and lower text
        String[][] texts = {{"Help", "Pick", "Files"}, {"Connect", "Turn", "Tap"}, {"Send", "When", "The other"}};
        // The colour read from the middle of each page's slider image, at pixel (80, 60) of the
        // 160-wide picture.
        int[] shapeColours = {0xFFFFC107, 0xFF80DEEA, 0xFFF48FB1};
        // The pager background colour expected for pages 0, 1 and 2.
        int[] colours = {0xFF1565C0, 0xFF2E7D32, 0xFF6A1B9A};
        for (int i = 0; i < 3; i++) {
            View page = page(activity, i);
            // The page index must follow the number of next clicks made so far.
            assertEquals(i, activity.pager.getCurrentItem());
            // Finish shows only on the last page, index 2.
            assertEquals(i == 2 ? View.VISIBLE : View.GONE, activity.finishButton.getVisibility());
            assertEquals(colours[i], ((ColorDrawable) activity.pager.getBackground()).getColor());
            for (int j = 0; j < 3; j++) // the selected dot is 12 px wide, the others 8
                assertEquals(i == j ? 12 : 8, activity.indicators[j].getDrawable().getIntrinsicWidth());
            // The first page shows the logo block with its own title view; the others use the
            // plain title view instead.
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, page.findViewById(R.id.logo_layout).getVisibility());
            assertEquals(i == 0 ? View.GONE : View.VISIBLE, page.findViewById(R.id.titile).getVisibility());
            assertEquals(texts[i][0], text(page, i == 0 ? R.id.title_logo : R.id.titile));
            assertTrue(text(page, R.id.text_up).startsWith(texts[i][1]));
            assertTrue(text(page, R.id.text_down).startsWith(texts[i][2]));
            assertEquals(shapeColours[i], image(page).getPixel(80, 60));
            // The third click, on the last page, is still made; the checks after the loop show
            // next and skip hidden at that point.
            activity.nextButton.performClick();
        }
        // Next disappears entirely while skip only turns invisible, so it still keeps its place in
        // the layout.
        assertEquals(View.GONE, activity.nextButton.getVisibility());
        assertEquals(View.INVISIBLE, activity.skipButton.getVisibility());
    }

    // Moves on the given number of pages, acts and checks the result.
    private static void assertResult(int pages, Consumer<help_app> action, int resultCode) {
        help_app activity = open(false, 5);
        for (int i = 0; i < pages; i++) activity.nextButton.performClick();
        action.accept(activity);
        assertTrue(activity.isFinishing());
        assertEquals(resultCode, shadowOf(activity).getResultCode());
        assertNotNull(shadowOf(activity).getResultIntent());
    }

    @Test
    public void skipCancelsAndFinishGivesOk() {
        // Skip on the first page cancels; finish is reached after two next clicks.
        assertResult(0, activity -> activity.skipButton.performClick(), Activity.RESULT_CANCELED);
        assertResult(2, activity -> activity.finishButton.performClick(), Activity.RESULT_OK);
    }

    @Test
    public void backCancelsBeforeTheLastPageAndGivesOkOnIt() {
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // After one click, back cancels; on the last page, after two clicks, back gives OK like
        // finish.
        assertResult(1, activity -> activity.dispatchKeyEvent(back), Activity.RESULT_CANCELED);
        assertResult(2, activity -> activity.dispatchKeyEvent(back), Activity.RESULT_OK);
    }

    @Test
    public void welcomeChangesTheFirstTitleAndTheSkipLabel() {
        // A welcome start titles the first page "Welcome" and labels skip "Skip".
        help_app welcome = open(true, 5);
        assertEquals("Welcome", text(page(welcome, 0), R.id.title_logo));
        assertEquals("Skip", welcome.skipButton.getText().toString());

        // Without the welcome flag, the same button reads "Close".
        assertEquals("Close", open(false, 5).skipButton.getText().toString());
    }

    @Test
    public void screenDimensionSetsTextSizeAndImageScale() {
        // screen dimension, title size, image width
        double[][] cases = {{3.9, 15, 160}, {4, 20, 160}, {6.7, 20, 160}, {8.7, 20, 208}, {9, 20, 288}};
        // Each case opens a fresh activity and reads page 1, which has the plain title view.
        for (double[] c : cases) {
            View page = page(open(false, c[0]), 1);
            // Below 4, as with 3.9, the title is 15 px; from 4 up it is 20.
            assertEquals(c[1], ((TextView) page.findViewById(R.id.titile)).getTextSize(), 0);
            // The width stays 160 up to 6.7, then grows to 208 at 8.7 and 288 at 9.
            assertEquals(c[2], image(page).getWidth(), 0);
        }
    }

    @Test
    public void onlyTabletsRotate() {
        // A phone-sized configuration locks the activity to portrait.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, open(false, 5).getRequestedOrientation());
        // The smallest-width qualifier applies only to activities opened after this line, so the
        // second open sees a tablet and follows the sensor.
        RuntimeEnvironment.setQualifiers("sw600dp");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, open(false, 5).getRequestedOrientation());
    }
}
