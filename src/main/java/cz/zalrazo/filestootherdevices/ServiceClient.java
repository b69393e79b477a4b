/*
 * A remote service answers in one of three ways: a file descriptor alone, a descriptor together
 * with its request, or an error. Each call may throw RemoteException because it crosses a binder.
 */
package cz.zalrazo.filestootherdevices;

import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzbvk;

/**
 * What a remote service calls back with its answer.
 */
public interface ServiceClient {
    void sendResult(ParcelFileDescriptor descriptor) throws RemoteException;

    void sendResultWithRequest(ParcelFileDescriptor descriptor, zzbvk request) throws RemoteException;

    void sendError(Throwable error) throws RemoteException;
}
