/*
 * Runs the consent flow through the real activity, with preferences holding one selected file so
 * Send has something to copy. Each test starts from a fresh process state. It then checks the
 * consent status, the banner ad, and the consent expiry kept in memory and under
 * Length_of_consent, both at start and when Send finds the consent expired.
 */
package cz.zalrazo.filestootherdevices;

import static cz.zalrazo.filestootherdevices.AppTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    SharedPreferences prefs;
    /**
     * One week in milliseconds: 7 * 24 * 60 * 60 * 1000 = 604,800,000.
     */
    static final long WEEK = 7L * 24 * 60 * 60 * 1000;

    @Before
    public void setUp() throws Exception {
        freshProcess();
        prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The static selection is emptied so it holds nothing from an earlier test before the
        // SelectedFiles preference is written.
        filestootherdevices.selectedFiles.clear();
        // a.txt is a real 10-byte file under the storage root, stored by its path.
        prefs.edit().putString("SelectedFiles", makeFile(root(), "a.txt", 10).getPath()).commit();
    }

    // Send with the consent expired ends in beginCopy, which starts the service with the selection.
    void sendWithExpiredConsent(filestootherdevices activity) {
        // A formed group and a bindable service let Send reach beginCopy.
        activity.onGroupFormed();
        bindableService();
        // An expiry of 1 ms after the epoch is long past, so Send goes through the consent check.
        filestootherdevices.consentExpiry = 1;
        activity.findViewById(R.id.send_button).performClick();
        assertTrue(waitForStart(filestransferservice.SEND_FILES_ACTION).getStringExtra("FilesUrls").endsWith("a.txt"));
    }

    @Test
    public void formAtStartThenSendRunsTheFlowBothWays() {
        filestootherdevices activity = start().get();
        // Required at start: the form was shown and recorded the answer, without consent strings.
        assertEquals(3, activity.consentInfo.getConsentStatus());
        assertNull(filestootherdevices.adView);
        assertEquals(0, filestootherdevices.adContainer.getChildCount());
        long refused = filestootherdevices.consentExpiry;
        // With no consent strings, the expiry is set about one week ahead; a minute of slack
        // covers the time the test takes.
        assertTrue(Math.abs(refused - System.currentTimeMillis() - WEEK) < 60_000);
        assertEquals(refused, prefs.getLong("Length_of_consent", 0));

        // The strings, as the consent service writes them, set by the test's own call.
        prefs.edit().putString("IABTCF_VendorConsents", "0001").putString("IABTCF_PurposeConsents", "1100001011").commit();
        sendWithExpiredConsent(activity);
        long granted = filestootherdevices.consentExpiry;
        // With the strings present, the expiry becomes now plus installTime, again within a
        // minute.
        assertTrue(Math.abs(granted - System.currentTimeMillis() - activity.installTime) < 60_000);
        assertEquals(granted, prefs.getLong("Length_of_consent", 0));
    }

    @Test
    public void consentNotRequiredKeepsTheBannerAndSends() {
        // Status 1 stored under StandInConsentStatus makes the start treat consent as not
        // required.
        prefs.edit().putInt("StandInConsentStatus", 1).commit();
        filestootherdevices activity = start().get();
        assertNotNull(filestootherdevices.adView);
        assertEquals(1, filestootherdevices.adContainer.getChildCount());
        sendWithExpiredConsent(activity);
        assertEquals(1, activity.consentInfo.getConsentStatus());
    }

    @Test
    public void sendWhileConsentIsRequiredShowsTheFormAndCopiesOnce() {
        filestootherdevices activity = start().get();
        // Status 2 set after start makes Send go through the form, which leaves status 3.
        activity.consentInfo.setConsentStatus(2);
        sendWithExpiredConsent(activity);
        assertEquals(3, activity.consentInfo.getConsentStatus());
        shadowOf(Looper.getMainLooper()).idle();
        // After idling there is no further service start of any kind, so the copy began only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
    }
}
