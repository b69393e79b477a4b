/*
 * Binds by explicit intent to the cache action inside the Play services package, and a failed bind
 * is reported at once as SERVICE_MISSING. Every callback to the task is posted through the
 * handler, so connection, suspension and failure arrive on the given looper rather than on the
 * binder thread. disconnect unbinds only after a bind that succeeded, and it clears service in
 * every case, so getService returns null afterwards.
 */
package cz.zalrazo.filestootherdevices;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtilLight;
import com.google.android.gms.common.internal.BaseGmsClient;

/**
 * Client end of the connection to the remote cache service: binds to the service Play services exports
 * and reports the connection, or its failure, on the task's looper.
 */
public final class RemoteCacheClient implements ServiceConnection {
    public static final String ACTION = "com.google.android.gms.ads.service.CACHE";
    public final Context context;
    public final Handler handler;
    public final BaseGmsClient.BaseConnectionCallbacks callbacks;
    public final BaseGmsClient.BaseOnConnectionFailedListener failedListener;
    public RemoteCacheService service;
    public boolean bound;

    public RemoteCacheClient(Context context, Looper looper, BaseGmsClient.BaseConnectionCallbacks callbacks, BaseGmsClient.BaseOnConnectionFailedListener failedListener) {
        this.context = context;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
        this.failedListener = failedListener;
    }

    public RemoteCacheService getService() {
        return service;
    }

    public synchronized void checkAvailabilityAndConnect() {
        Intent intent = new Intent(ACTION).setPackage(GooglePlayServicesUtilLight.GOOGLE_PLAY_SERVICES_PACKAGE);
        // bound records whether bindService succeeded, because unbindService may only be called
        // after a successful bind.
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            fail(ConnectionResult.SERVICE_MISSING);
        }
    }

    public synchronized void disconnect() {
        if (bound) {
            // Cleared before unbinding, so a second disconnect does not unbind again.
            bound = false;
            context.unbindService(this);
        }
        service = null;
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        // The service answers in this process, so its binder holds the service itself.
        service = (RemoteCacheService) binder.queryLocalInterface(RemoteCacheService.DESCRIPTOR);
        // No connection hint bundle is passed to onConnected.
        handler.post(() -> callbacks.onConnected(null));
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        // Cleared so that getService returns null until the service connects again.
        service = null;
        handler.post(() -> callbacks.onConnectionSuspended(BaseGmsClient.BaseConnectionCallbacks.CAUSE_SERVICE_DISCONNECTED));
    }

    public void fail(int code) {
        handler.post(() -> failedListener.onConnectionFailed(new ConnectionResult(code)));
    }
}
