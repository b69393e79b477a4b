package cz.zalrazo.filestootherdevices;

import android.content.ContentResolver;

/**
 * Owner of a SettingsObserver: says which global setting to read and keeps the last state read.
 */
public class SettingsListener {
    public final ContentResolver source;
    // Name of the global setting.
    public final String config;
    // Value used while the setting is not set.
    public final String target;
    /**
     * Null until onStateChanged first runs.
     */
    public SettingsState state;

    public SettingsListener(ContentResolver source, String config, String target) {
        this.source = source;
        this.config = config;
        this.target = target;
    }

    public static ContentResolver accessSource(SettingsListener owner) {
        return owner.source;
    }

    public static String accessConfig(SettingsListener owner) {
        return owner.config;
    }

    public static String accessTarget(SettingsListener owner) {
        return owner.target;
    }

    public static void onStateChanged(SettingsListener listener, SettingsState state) {
        // Replaces the whole state; earlier states are not kept.
        listener.state = state;
    }
}
