/*
 * Client-side Binder proxy that makes one call through an IBinder to a remote delegate-creator
 * interface, whose descriptor string is passed to BinderProxyBase. It writes three wrapped objects
 * into a parcel, sends transaction code 1, and returns the IBinder read from the reply.
 */
package cz.zalrazo.filestootherdevices;

import android.os.IBinder;
import android.os.Parcel;

public final class NativeAdViewHolderDelegateCreatorProxy extends BinderProxyBase implements NativeAdViewHolderDelegateCreator {
    public NativeAdViewHolderDelegateCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator");

    }

    @Override
    public final IBinder createNativeAdViewHolderDelegate(RemoteObjectWrapper first, RemoteObjectWrapper second, RemoteObjectWrapper third) {
        Parcel data = this.obtainData();
        ParcelHelper.writeInterface(data, first);
        ParcelHelper.writeInterface(data, second);
        ParcelHelper.writeInterface(data, third);
        // The three writes must stay in the order the remote side reads them. The reply is
        // recycled only after the binder has been read from it.
        Parcel reply = this.transactWithReply(1, data);
        IBinder binder = reply.readStrongBinder();
        reply.recycle();
        return binder;
    }
}
