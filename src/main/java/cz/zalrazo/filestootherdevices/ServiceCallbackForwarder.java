/*
 * Forwards the outcome of a future to a ServiceClient. A successful ParcelFileDescriptor goes back
 * through one of two client calls, chosen by configuration flags. A failure is converted by
 * zzbb.zzb and passed to sendError. RemoteException from either call is logged through zze.zzb
 * rather than thrown.
 */
package cz.zalrazo.filestootherdevices;

import android.os.BaseBundle;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.ads.internal.client.zzbe;
import com.google.android.gms.ads.internal.util.zzbb;
import com.google.android.gms.ads.internal.util.zze;
import com.google.android.gms.ads.internal.zzv;
import com.google.android.gms.internal.ads.zzbvk;
import com.google.android.gms.internal.ads.zzdre;

public final class ServiceCallbackForwarder implements FutureListener {
    public final ServiceClient callback;
    public final zzbvk request;

    /**
     * The service argument is not kept.
     */
    public ServiceCallbackForwarder(RequestService service, zzbvk request, ServiceClient client) {
        this.request = request;
        this.callback = client;
    }

    @Override
    public final void onSuccess(Object obj) {
        ParcelFileDescriptor descriptor = (ParcelFileDescriptor) obj;
        try {
            // With BUNDLE_CALL_ENABLED on, the result goes out together with the request via
            // sendResultWithRequest; BINDER_TIMING_ENABLED is read only in that case.
            if (((Boolean) zzbe.zzc().a(ConfigFlags.BUNDLE_CALL_ENABLED)).booleanValue()) {
                if (((Boolean) zzbe.zzc().a(ConfigFlags.BINDER_TIMING_ENABLED)).booleanValue()) {
                    BaseBundle baseBundle = this.request.z;
                    // A request without a bundle skips the timestamp but is still sent.
                    if (baseBundle != null) {
                        // The time from zzv.zzC is stored under the BINDER_CALL_START key before
                        // the client call is made.
                        baseBundle.putLong(zzdre.BINDER_CALL_START.a(), zzv.zzC().a());
                    }
                }
                this.callback.sendResultWithRequest(descriptor, this.request);
                return;
            }
            // Reached only when BUNDLE_CALL_ENABLED is off; sends the descriptor without the
            // request.
            this.callback.sendResult(descriptor);
        } catch (RemoteException e) {
            zze.zzb("Service can't call client", e);
        }
    }

    @Override
    public final void onFailure(Throwable th) {
        try {
            this.callback.sendError(zzbb.zzb(th));
        } catch (RemoteException e) {
            zze.zzb("Service can't call client", e);
        }
    }
}
