package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.os.Bundle;
import android.os.Looper;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.util.client.zzo;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdyh;

/**
 * Drives one remote cache request over a service connection. A caller picks connectRemote with a
 * request or connectForCacheKey with a key; either call records the mode, starts connecting and
 * returns the shared future. When the service connects, onConnected sends the request or the key
 * with a callback that completes that future. Connection failures, remote errors and unknown modes
 * fail the future with zzdyh(1). The base-class lock guards the mode, started and connected flags,
 * so each task serves one request.
 */
public final class RemoteCacheClientTask extends RemoteClientTask {
    public String cacheKey;
    public int connectionState;  // 1 initial state, 2 request, 3 cache key

    public RemoteCacheClientTask(Context context) {
        super();
        this.connectionState = 1;
        Looper looper = zzv.zzu().zzb();
        // This task is passed as both listener arguments, and the looper comes from
        // zzv.zzu().zzb().
        this.client = new RemoteCacheClient(context, looper, this, this);
    }

    @Override
    public final void onConnected(Bundle bundle) {
        synchronized(super.lock) {
            // The connected flag turns a repeated connection callback into a no-op, so the request
            // or key is sent at most once.
            if(!super.connected) {
                super.connected = true;
                try {
                    switch(this.connectionState) {
                        case 2: {
                            RemoteCacheService service = super.client.getService();
                            // A flag read from zzbe.zzc() picks the callback: FutureResultCallback
                            // gets the future and request directly, while TaskResultCallback gets
                            // this task.
                            service.sendRequest(super.request, ((Boolean)zzbe.zzc().get(AdFlags.USE_FUTURE_CALLBACK)).booleanValue() ? new FutureResultCallback(super.future, super.request) : new TaskResultCallback(this));
                            return;
                        }
                        case 3: {
                            RemoteCacheService service = super.client.getService();
                            service.sendCacheKey(this.cacheKey, ((Boolean)zzbe.zzc().get(AdFlags.USE_FUTURE_CALLBACK)).booleanValue() ? new FutureResultCallback(super.future, super.request) : new TaskResultCallback(this));
                            return;
                        }
                    }

                    // Any mode other than 2 or 3 fails the future with zzdyh(1).
                    super.future.setException(new zzdyh(1));
                }
                catch(RemoteException | IllegalArgumentException e) {
                    super.future.setException(new zzdyh(1));
                }
                catch(Throwable throwable) {
                    // Other throwables are reported under the
                    // RemoteUrlAndCacheKeyClientTask.onConnected tag before the future fails.
                    zzv.zzp().reportException(throwable, "RemoteUrlAndCacheKeyClientTask.onConnected");
                    super.future.setException(new zzdyh(1));
                }
            }
        }
    }

    public final AdFuture connectRemote(zzbvk request) {
        synchronized(super.lock) {
            int state = this.connectionState;
            // A task already set to the other mode gets a failed future with zzdyh(2) rather than
            // mixing modes; e.g. connectForCacheKey followed by connectRemote leaves state 3, so
            // the second call fails.
            if(state != 1 && state != 2) {
                return AdFutures.immediateFailedFuture(new zzdyh(2));
            }
            // A repeat call in the same mode returns the existing future without reconnecting, and
            // the new request is not stored.
            if(super.started) {
                return super.future;
            }
            // Mode, request and started are set while the lock is held, and onConnected takes the
            // same lock, so it sees these values.
            this.connectionState = 2;
            super.started = true;
            super.request = request;
            super.client.checkAvailabilityAndConnect();
            // When the future completes, onFutureComplete runs on AdExecutors.executor.
            super.future.addListener(() -> {
                RemoteCacheClientTask.this.onFutureComplete();
            }, AdExecutors.executor);
        }
        return super.future;
    }

    public final AdFuture connectForCacheKey(String key) {
        synchronized(super.lock) {
            int state = this.connectionState;
            if(state != 1 && state != 3) {
                return AdFutures.immediateFailedFuture(new zzdyh(2));
            }
            if(super.started) {
                return super.future;
            }
            this.connectionState = 3;
            super.started = true;
            // The key is kept for onConnected to send once the service is up.
            this.cacheKey = key;
            super.client.checkAvailabilityAndConnect();
            super.future.addListener(() -> {
                RemoteCacheClientTask.this.onFutureComplete();
            }, AdExecutors.executor);
        }
        return super.future;
    }

    @Override
    public final void onConnectionFailed(ConnectionResult connectionResult) {
        // Logs, then fails the future with zzdyh(1) without taking the lock or checking the mode.
        zzo.zze("Cannot connect to remote service, fallback to local instance.");
        super.future.setException(new zzdyh(1));
    }
}
