package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Strings kept in the default SharedPreferences; a missing key reads as "".
 */
public class PrefsHelper {
    public static void putString(Context context, String key, String value) {
        // apply updates memory at once and writes to disk later, so an immediate getString already
        // sees the value.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(key, "");
    }
}
