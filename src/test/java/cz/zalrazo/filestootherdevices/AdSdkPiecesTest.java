/*
 * Checks standalone ad SDK helpers against Robolectric's application context. The helpers are ad
 * size conversion both ways, the cached app set id lookup, and an ad request task reaching its
 * dispatcher's listener. The file also checks that error reports reach the log only when reporting
 * is enabled, and that an object built by the measurement builder does not change with later
 * edits.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.util.Base64;

import com.google.android.gms.ads.internal.client.zze;
import com.google.android.gms.internal.measurement.z;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class AdSdkPiecesTest {
    final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void adSizesRoundTripWithTheFirstSizeShown() {
        // Two specs go in, but reading the built size back gives only the first one, the fixed 320
        // by 50.
        AdSizeSpec fixed = AdSizeUtils.toAdSizeInfo(AdSizeUtils.buildAdSize(context,
                List.of(new AdSizeSpec(320, 50, false), new AdSizeSpec(0, 0, true))));
        assertEquals(320, fixed.width);
        assertEquals(50, fixed.height);
        assertFalse(fixed.fluid);
        AdSizeSpec fluid = AdSizeUtils.toAdSizeInfo(AdSizeUtils.buildAdSize(context, List.of(new AdSizeSpec(0, 0, true))));
        assertEquals(-3, fluid.width);
        assertEquals(0, fluid.height);
        assertTrue(fluid.fluid);
    }

    @Test
    public void appSetIdLookupIsReusedUntilItFailsOrIsForced() throws Exception {
        Task task = AppSetIdHelper.getAppSetId(context);
        // Between checks the loop idles the main looper and sleeps, for up to 500 rounds of 10 ms,
        // about five seconds.
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(10);
        }
        assertTrue(task.isSuccessful());
        // A successful lookup is kept: the next call returns the same Task object.
        assertSame(task, AppSetIdHelper.getAppSetId(context));

        // Force replaces a completed lookup, and a failed one is replaced at the next call.
        AppSetIdHelper.client = () -> Tasks.forException(new IllegalStateException("no id"));
        AppSetIdHelper.refresh(context, true);
        Task failed = AppSetIdHelper.task;
        assertFalse(failed.isSuccessful());
        // Because the stored task failed, getAppSetId starts a new lookup instead of returning it.
        assertNotSame(failed, AppSetIdHelper.getAppSetId(context));
        // The static client and task are reset so later tests begin with a fresh lookup.
        AppSetIdHelper.client = null;
        AppSetIdHelper.task = null;
    }

    @Test
    public void adRequestTaskDeliversItsAdToTheDispatchersListener() {
        List<zze> delivered = new ArrayList<>();
        zze ad = new zze();
        // The task hands its ad to the manager, which passes it on to the dispatcher's listener;
        // exactly one delivery is expected.
        new AdRequestTask(new AdManager(new AdDispatcher(delivered::add)), ad).run();
        assertEquals(List.of(ad), delivered);
    }

    @Test
    public void errorReporterSendsEventsOnlyWhenLoggingIsEnabled() {
        // Using Runnable::run as the executor runs the report on the calling thread, so the log
        // line exists before logEvent returns.
        ErrorReporter reporter = new ErrorReporter(new ReporterConfig(context, Runnable::run, true));
        reporter.logEvent(5, 7, 1000L, "failed", new IllegalStateException("boom"));
        ErrorReporter disabled = new ErrorReporter(new ReporterConfig(context, Runnable::run, false));
        disabled.logEvent(6, -1, 1000L, "failed", new IllegalStateException("boom"));

        // Only the enabled reporter's line is logged, so code 6 never appears.
        List<ShadowLog.LogItem> sent = ShadowLog.getLogsForTag(InitTask.LOG_NAME);
        assertEquals(1, sent.size());
        String line = sent.get(0).msg;
        assertTrue(line, line.startsWith("code=5 subcode=7 report="));
        // The text after "report=" is Base64 of the UTF-8 stack trace; "report=" is 7 characters
        // long, hence the + 7.
        String report = new String(Base64.decode(line.substring(line.indexOf("report=") + 7), 0), StandardCharsets.UTF_8);
        assertTrue(report, report.contains("java.lang.IllegalStateException: boom\n\tat cz.zalrazo.filestootherdevices.AdSdkPiecesTest"));
    }

    @Test
    public void measurementBuilderCopiesOnWriteAndReadsBack() {
        MeasurementProtoBuilder builder = new MeasurementProtoBuilder(null).setName("event").setLabel("screen");
        // built is taken before the later edits, and the asserts below show that those edits do
        // not reach it.
        z built = (z) builder.build();
        // After the rename, two added items and clearMeta, the builder's own getters show the new
        // state, with getLabel reading "".
        builder.setName("renamed").addAllItems(List.of(z.K(), z.K())).clearMeta();

        assertEquals("event", built.L());
        assertEquals("screen", built.M());
        assertEquals(0, built.H());
        assertEquals("renamed", builder.getName());
        assertEquals("", builder.getLabel());
        assertEquals(2, builder.getCount());
        assertEquals("", z.K().L());
    }
}
