/*
 * Answers whether the app runs as an instant app and caches the answer together with the
 * application context it was computed for. Repeated calls with the same application context skip
 * the lookup; the method is synchronized, so the two static fields change together.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

import com.google.android.gms.common.util.PlatformVersion;

public abstract class InstantAppChecker {
    public static Context appContext;
    public static Boolean cachedInstantApp;

    /**
     * Thread-safe method to check if app is instant app; the result is cached
     * for the application context
     */
    public static synchronized boolean isInstantApp(Context context) {
        var appContext = context.getApplicationContext();
        // The lookup reruns when no context is cached yet, when the application context differs
        // from the cached one by identity, or when no answer is cached.
        if (InstantAppChecker.appContext == null || appContext != InstantAppChecker.appContext
                || cachedInstantApp == null) {
            cachedInstantApp = null;
            // On Android O and later the package manager answers. On earlier versions the app
            // counts as instant when the instant-apps runtime class can be loaded.
            if (PlatformVersion.isAtLeastO()) {
                var packageManager = appContext.getPackageManager();
                cachedInstantApp = packageManager.isInstantApp();
            } else {
                try {
                    context.getClassLoader()
                            .loadClass(
                                    "com.google.android.instantapps.supervisor.InstantAppsRuntime");
                    cachedInstantApp = true;
                } catch (ClassNotFoundException e) {
                    cachedInstantApp = false;
                }
            }
            InstantAppChecker.appContext = appContext;
        }
        return cachedInstantApp;
    }
}
