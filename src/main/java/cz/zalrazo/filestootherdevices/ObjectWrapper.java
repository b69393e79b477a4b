package cz.zalrazo.filestootherdevices;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;

/**
 * An object handed across a binder as an opaque handle.
 */
public interface ObjectWrapper extends RemoteObjectWrapper {
    /**
     * Both ends must use the same text: asInterface and Proxy find the interface by it.
     */
    String DESCRIPTOR = "com.google.android.gms.dynamic.IObjectWrapper";

    abstract class Stub extends BaseBinderStub implements ObjectWrapper {
        public Stub() {
            super(DESCRIPTOR);
        }

        /**
         * The wrapper itself when the binder is local, a proxy over it otherwise, null for null.
         */
        public static ObjectWrapper asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // Non-null only when the binder lives in this process.
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            // A local interface of another type gets a proxy instead of a failing cast.
            return local instanceof ObjectWrapper ? (ObjectWrapper) local : new Proxy(binder);
        }

        // The handle has no calls of its own.
        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            return false;
        }

        public static final class Proxy extends BinderProxyBase implements ObjectWrapper {
            public Proxy(IBinder remote) {
                super(remote, DESCRIPTOR);
            }
        }
    }
}
