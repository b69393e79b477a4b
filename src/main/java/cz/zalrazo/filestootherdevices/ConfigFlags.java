package cz.zalrazo.filestootherdevices;

import java.util.Map;

/**
 * Remote config flags read through zzbe, each its key with its default.
 */
public final class ConfigFlags {
    /**
     * Map.entry rejects null, so every default here must be a real value.
     */
    public static final Map.Entry<String, ?> BUNDLE_CALL_ENABLED = Map.entry("bundle_call_enabled", false);
    public static final Map.Entry<String, ?> BINDER_TIMING_ENABLED = Map.entry("binder_timing_enabled", false);
    public static final Map.Entry<String, ?> persistFlagsGuard = Map.entry("persist_flags_guard", true);
    /** An empty pattern matches at the start of any input. */
    public static final Map.Entry<String, ?> MATCH_PATTERN = Map.entry("match_pattern", "");
}
