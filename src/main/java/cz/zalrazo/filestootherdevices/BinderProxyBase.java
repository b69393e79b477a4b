package cz.zalrazo.filestootherdevices;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side base of a binder interface: calls go as numbered transactions over the remote binder.
 */
public abstract class BinderProxyBase implements IInterface {
    public final IBinder remote;
    public final String descriptor;

    public BinderProxyBase(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    /**
     * A new parcel that starts with the interface token the stub checks.
     */
    public Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data, recycles it and returns the reply past its exception header; an exception the
     * stub wrote is thrown here, and the caller recycles the reply.
     */
    public Parcel transactWithReply(int code, Parcel data) {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 makes the call wait for the stub's reply; a one-way call would leave reply
            // empty.
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply;
        } catch (RemoteException e) {
            reply.recycle();
            // RemoteException is checked, so it leaves as a RuntimeException and callers see no
            // checked exception.
            throw e.rethrowAsRuntimeException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            // data is recycled on every path, so the caller must not touch it after this call.
            data.recycle();
        }
    }
}
