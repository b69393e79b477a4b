package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.common.internal.BaseGmsClient;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdyh;

/**
 * Base of the one-shot tasks that ask a remote service over a Play services connection: the client
 * connects, the subclass asks once connected, and the answer or the failure lands in the future.
 */
public abstract class RemoteClientTask implements BaseGmsClient.BaseConnectionCallbacks, BaseGmsClient.BaseOnConnectionFailedListener {
    /**
     * Guards connected, which onFutureComplete sets while holding it.
     */
    public final Object lock = new Object();
    /**
     * Also set when the task finishes, so it means no more asking, not only connected.
     */
    public boolean connected;
    public boolean started;
    public RemoteCacheClient client;
    public final AdFuture future = new AdFuture();
    public zzbvk request;

    @Override
    public void onConnectionSuspended(int cause) {
        // A lost connection counts as a failed one: code 1 lets the caller fall back to a local instance.
        zzo.zze("Remote service connection suspended, cause " + cause);
        future.setException(new zzdyh(1));
    }

    /**
     * Once the future is done the connection is let go, and a late onConnected asks nothing.
     */
    public void onFutureComplete() {
        synchronized (lock) {
            connected = true;
            // client must be set by now; if it is not, this throws NullPointerException while
            // holding the lock.
            client.disconnect();
        }
    }
}
