package cz.zalrazo.filestootherdevices;

import android.content.ContentResolver;
import android.provider.Settings;

/**
 * The value of a global setting at the moment it was captured.
 */
public final class SettingsState {
    public final String value;

    public SettingsState(String value) {
        this.value = value;
    }

    /**
     * Reads the setting named config; target stands in while it is not set.
     */
    public static SettingsState capture(ContentResolver source, String config, String target) {
        String value = Settings.Global.getString(source, config);
        // An unset setting reads as null and target takes its place; an empty string is kept as it
        // is.
        return new SettingsState(value != null ? value : target);
    }
}
