// Stand-in for the ad SDK's client log (not served by any registry).
package com.google.android.gms.ads.internal.util.client;

import android.util.Log;

public final class zzo {
    public static void zze(String message) {
        Log.w("Ads", message);
    }
}
