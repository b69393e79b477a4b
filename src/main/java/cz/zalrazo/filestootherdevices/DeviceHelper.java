/*
 * Static one-line wrappers that forward to Cursor.getNotificationUri and
 * ActivityManager.isLowRamDevice; the INSTANCE singleton holds no state.
 */
package cz.zalrazo.filestootherdevices;

import android.app.ActivityManager;
import android.database.Cursor;
import android.net.Uri;

public final class DeviceHelper {
    public static final DeviceHelper INSTANCE = new DeviceHelper();

    public static final Uri getNotificationUri(Cursor cursor) {
        return cursor.getNotificationUri();
    }

    public static final boolean isLowRamDevice(ActivityManager activityManager) {
        return activityManager.isLowRamDevice();
    }
}
