package cz.zalrazo.filestootherdevices;

import java.util.Map;

/**
 * Remote config flags of the remote cache task, each its key with its default.
 */
public final class AdFlags {
    /** On, the answer goes straight to the future; off, through the task. */
    public static final Map.Entry<String, ?> USE_FUTURE_CALLBACK = Map.entry("use_future_callback", true);
}
