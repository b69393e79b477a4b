package cz.zalrazo.filestootherdevices;

import android.os.IBinder;

/**
 * An instream ad callback in another process, reached over its binder.
 */
public final class InstreamAdCallbackProxy extends BinderProxyBase implements InstreamAdCallback {
    public InstreamAdCallbackProxy(IBinder remote) {
        // This must match the descriptor the remote stub checks, or enforceInterface throws there.
        super(remote, "com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
    }
}
