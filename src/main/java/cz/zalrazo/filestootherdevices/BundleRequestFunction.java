/*
 * Asynchronous step that turns a Bundle into a request through zzbc.zzb().zzi. It passes that
 * request, together with the stored request's z value, to the adapter's loader and returns the
 * loader's future.
 */
package cz.zalrazo.filestootherdevices;

import android.os.Bundle;

import com.google.android.gms.ads.internal.client.zzbc;
import com.google.android.gms.internal.ads.zzbvk;

import org.json.JSONException;

public final class BundleRequestFunction implements AsyncTransform {
    public final QueryAdapter adapter;
    public final zzbvk request;

    public BundleRequestFunction(QueryAdapter adapter, zzbvk request) {
        this.adapter = adapter;
        this.request = request;
    }

    @Override
    public final AdFuture apply(Object bundle) throws JSONException {
        // The cast throws ClassCastException if the input is not a Bundle.
        return adapter.getLoader().load(zzbc.zzb().zzi((Bundle) bundle), request.z, false);
    }
}
