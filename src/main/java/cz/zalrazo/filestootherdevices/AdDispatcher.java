/*
 * Wraps a single AdListener fixed at construction; nothing is delivered here, a caller fetches the
 * listener and calls deliver itself.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.client.zze;

/**
 * Holds the listener that ads are delivered to.
 */
public final class AdDispatcher {
    public interface AdListener {
        void deliver(zze ad);
    }

    public final AdListener listener;

    public AdDispatcher(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Static way to read the listener field; a null dispatcher throws NullPointerException.
     */
    public static AdListener listenerOf(AdDispatcher dispatcher) {
        return dispatcher.listener;
    }
}
