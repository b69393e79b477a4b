/*
 * Completes a single AdFuture from the service's reply: a file descriptor becomes its value, an
 * error its exception. The future takes only the first of these; later calls leave it unchanged.
 */
package cz.zalrazo.filestootherdevices;

import android.os.ParcelFileDescriptor;

import com.google.android.gms.internal.ads.zzbvk;

/**
 * Puts the remote service's answer, or its failure, in the future.
 */
public class FutureResultCallback implements ServiceClient {
    public final AdFuture future;
    public final zzbvk request;

    public FutureResultCallback(AdFuture future, zzbvk request) {
        this.future = future;
        this.request = request;
    }

    @Override
    public void sendResult(ParcelFileDescriptor descriptor) {
        future.set(descriptor);
    }

    @Override
    public void sendResultWithRequest(ParcelFileDescriptor descriptor, zzbvk request) {
        // The request passed here is not used, and neither is the stored request field.
        future.set(descriptor);
    }

    @Override
    public void sendError(Throwable error) {
        future.setException(error);
    }
}
