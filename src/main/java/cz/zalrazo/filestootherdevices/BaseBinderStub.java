package cz.zalrazo.filestootherdevices;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Server side base of a binder interface: a local caller finds the stub through its descriptor, a
 * remote one reaches dispatchTransaction through onTransact.
 */
public abstract class BaseBinderStub extends Binder implements IInterface {
    public final String descriptor;

    public BaseBinderStub(String descriptor) {
        this.descriptor = descriptor;
        // Lets queryLocalInterface(descriptor) return this stub in its own process, so local
        // callers skip the proxy and the parcels.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // The system's own codes (interface, ping, dump) lie above the call range and stay with
        // Binder; a call must carry this interface's token, written by the proxy.
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        // Throws SecurityException when the token does not match this descriptor, so the proxy
        // must use the same string.
        data.enforceInterface(descriptor);
        return dispatchTransaction(code, data, reply, flags);
    }

    public abstract boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException;
}
