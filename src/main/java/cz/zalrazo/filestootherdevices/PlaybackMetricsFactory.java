/*
 * Returns a fresh PlaybackMetrics.Builder on every call to createBuilder.
 */
package cz.zalrazo.filestootherdevices;

import android.media.metrics.PlaybackMetrics;

public abstract class PlaybackMetricsFactory {
    public static PlaybackMetrics.Builder createBuilder() {
        return new PlaybackMetrics.Builder();
    }
}
