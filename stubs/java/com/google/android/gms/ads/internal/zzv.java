// Stand-in for the ad SDK's registry of shared services (not served by any registry). Its services are folded
// into this one object: the background looper, the exception reporter, the WebView helper and the clock.
package com.google.android.gms.ads.internal;

import android.content.Context;
import android.os.HandlerThread;
import android.os.Looper;
import android.util.Log;
import android.webkit.CookieManager;

public final class zzv {
    public static final zzv instance = new zzv();
    public HandlerThread thread;

    public static zzv zzu() {
        return instance;
    }

    public static zzv zzp() {
        return instance;
    }

    public static zzv zzr() {
        return instance;
    }

    public static zzv zzC() {
        return instance;
    }

    /** The shared background looper, started on first use. */
    public synchronized Looper zzb() {
        if (thread == null || !thread.isAlive()) {
            thread = new HandlerThread("AdBackground");
            thread.start();
        }
        return thread.getLooper();
    }

    public void reportException(Throwable throwable, String where) {
        Log.e("Ads", where, throwable);
    }

    /** The WebView cookie manager, or null where WebView can't be loaded. */
    public CookieManager zza(Context context) {
        try {
            return CookieManager.getInstance();
        } catch (RuntimeException e) {
            return null;
        }
    }

    /** Wall-clock time in milliseconds. */
    public long a() {
        return System.currentTimeMillis();
    }
}
