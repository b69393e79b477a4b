package cz.zalrazo.filestootherdevices;

import android.media.metrics.LogSessionId;

/**
 * Wraps one media-metrics LogSessionId given at construction and exposes the constant UNSET as 0.
 * LogSessionId exists only from Android API level 31.
 */
public final class LogSessionWrapper {
    static {
        UNSET = 0;
        LogSessionId id = LogSessionId.LOG_SESSION_ID_NONE;
    }

    public final LogSessionId logSessionId;
    public static final int UNSET;

    public LogSessionWrapper(LogSessionId logSessionId) {
        this.logSessionId = logSessionId;
    }
}
