/*
 * Binder stub that decodes incoming transactions for the IInstreamAd interface descriptor and
 * routes each transaction code to an abstract method for subclasses to implement. Codes 3 and 7
 * write a returned interface into the reply. Code 4 takes no arguments, and codes 5 and 6 read
 * binders from the request. Any other code returns false, which reports it as unhandled.
 */
package cz.zalrazo.filestootherdevices;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzeb;

public abstract class InstreamAdStub extends BaseBinderStub implements InstreamAd {
    public InstreamAdStub() {
        super("com.google.android.gms.ads.internal.instream.client.IInstreamAd");
    }

    @Override
    public final boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
        switch (code) {
            case 3:
                zzeb controller = this.getVideoController();
                // The no-exception header goes into the reply before the result, matching the
                // order in which the client reads them.
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, controller);
                return true;
            case 4:
                this.zzd();
                reply.writeNoException();
                return true;
            case 5:
                // Arguments are read in the order the client wrote them: first the wrapper binder,
                // then the callback binder.
                ObjectWrapper wrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                IBinder binder = data.readStrongBinder();
                InstreamAdCallback callback;
                if (binder == null) {
                    callback = null;
                } else {
                    // A callback in this process is used directly, a remote one is wrapped in
                    // InstreamAdCallbackProxy around the binder, and a null binder gives a null
                    // callback.
                    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
                    callback = localInterface instanceof InstreamAdCallback ? (InstreamAdCallback) localInterface : new InstreamAdCallbackProxy(binder);
                }
                // Runs after every argument has been read and before show is called.
                ParcelUtils.checkFullyRead(data);
                this.show(wrapper, callback);
                reply.writeNoException();
                return true;
            case 6: {
                // Same unpacking as code 5, but with a single wrapper argument.
                ObjectWrapper attachedWrapper = ObjectWrapper.Stub.asInterface(data.readStrongBinder());
                ParcelUtils.checkFullyRead(data);
                this.zze(attachedWrapper);
                reply.writeNoException();
                return true;
            }
            case 7: {
                AdContent content = this.getAdContent();
                reply.writeNoException();
                ParcelUtils.writeInterface(reply, content);
                return true;
            }
            default:
                return false;
        }
    }
}
