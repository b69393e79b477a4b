/*
 * Supplies an asynchronous cookie lookup. Each get call takes a TaskTracker and a Context from its
 * two providers, obtains a CookieManager for that context through zzv, and wraps a CookieReadTask
 * in a tracked task chain.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.webkit.CookieManager;

import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.ads.zzfgh;

import java.util.concurrent.TimeUnit;

public final class CookieFetchProvider implements ValueFactory {
    public final ValueProvider trackerProvider;
    public final ValueProvider contextProvider;

    public CookieFetchProvider(ValueProvider trackerProvider, ValueProvider contextProvider) {
        this.trackerProvider = trackerProvider;
        this.contextProvider = contextProvider;
    }

    @Override
    public final Object get() {
        TaskTracker tracker = (TaskTracker) this.trackerProvider.get();
        Context context = (Context) this.contextProvider.get();

        CookieManager cookieManager = zzv.zzr().zza(context);

        // The chain is tagged WEBVIEW_COOKIE and limited to one second. Any Exception it raises
        // goes to FallbackFunction around CookieFallback instead of reaching the caller.
        return TaskChains.start(new CookieReadTask(cookieManager), zzfgh.WEBVIEW_COOKIE, tracker).withTimeout(1L, TimeUnit.SECONDS).catching(Exception.class, new FallbackFunction(new CookieFallback())).build();
    }
}
