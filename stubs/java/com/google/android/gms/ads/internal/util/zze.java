// Stand-in for the ad SDK's error log (not served by any registry).
package com.google.android.gms.ads.internal.util;

import android.util.Log;

public final class zze {
    public static void zzb(String message, Throwable throwable) {
        Log.e("Ads", message, throwable);
    }
}
