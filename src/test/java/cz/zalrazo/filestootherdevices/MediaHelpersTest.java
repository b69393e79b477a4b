/*
 * Checks two media helpers. One writes a format key only for a set value and stores codec data
 * buffers in numbered keys. The other makes new playback metrics builders.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.*;

import android.media.MediaFormat;
import android.media.metrics.PlaybackMetrics;
import java.nio.ByteBuffer;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MediaHelpersTest {
    @Test
    public void helpersFillFormatAndMetrics() {
        MediaFormat format = new MediaFormat();
        MediaFormatUtils.setIntegerIfSet(format, MediaFormat.KEY_WIDTH, 640);
        // -1 counts as unset, so no height key is written.
        MediaFormatUtils.setIntegerIfSet(format, MediaFormat.KEY_HEIGHT, -1);
        // The buffers are stored in list order as "csd-0", "csd-1" and so on.
        MediaFormatUtils.setCodecSpecificData(format, Arrays.asList(new byte[] {1, 2}, new byte[] {3}));
        assertEquals(640, format.getInteger(MediaFormat.KEY_WIDTH));
        assertFalse(format.containsKey(MediaFormat.KEY_HEIGHT));
        assertEquals(ByteBuffer.wrap(new byte[] {1, 2}), format.getByteBuffer("csd-0"));
        assertEquals(ByteBuffer.wrap(new byte[] {3}), format.getByteBuffer("csd-1"));
        // Every metrics builder starts afresh.
        PlaybackMetrics.Builder first = PlaybackMetricsFactory.createBuilder().setMediaDurationMillis(5000);
        assertEquals(5000, first.build().getMediaDurationMillis());
        // A builder with no duration set reports -1, so the 5000 set on the first builder did not
        // carry over.
        assertEquals(-1, PlaybackMetricsFactory.createBuilder().build().getMediaDurationMillis());
    }
}
