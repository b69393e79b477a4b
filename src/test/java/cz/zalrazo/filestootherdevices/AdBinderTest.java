/*
 * Checks the binder plumbing of the app's ad code with Robolectric's local Binder, so each
 * transaction runs in-process. One test drives a proxy call through to a stub's
 * dispatchTransaction and reads the reply back. The other writes interface-token parcels straight
 * into a stub's transact. It checks that codes 3 and 5 reach the Ad subclass's methods, that a
 * callback binder is turned back into an object, and that extra data or an unknown code fails.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.os.BadParcelableException;
import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import com.google.android.gms.ads.internal.client.zzeb;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdBinderTest {
    /**
     * A callback that is itself a local stub, so the stub under test can hand back this same
     * object; it handles no transactions of its own.
     */
    static final class Callback extends BaseBinderStub implements InstreamAdCallback {
        Callback() {
            super("com.google.android.gms.ads.internal.instream.client.IInstreamAdCallback");
        }

        @Override
        public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
            return false;
        }
    }

    // The ad behind the stub records what its calls receive.
    static final class Ad extends InstreamAdStub {
        final Binder controllerBinder = new Binder();
        final List<Object> shown = new ArrayList<>();

        /**
         * The lambda hands out controllerBinder, which the test expects to read back from the
         * reply of code 3.
         */
        @Override public zzeb getVideoController() { return () -> controllerBinder; }
        @Override public AdContent getAdContent() { return null; }
        @Override public void zzd() { }
        @Override public void zze(ObjectWrapper wrapper) { }
        /**
         * Records both arguments in order, so each show call adds two entries: 0 and 1 for the
         * local callback, 2 and 3 for the remote one.
         */
        @Override public void show(ObjectWrapper wrapper, InstreamAdCallback callback) {
            shown.add(wrapper);
            shown.add(callback);
        }
    }

    @Test
    public void proxyCallReachesStubAndReplyComesBack() {
        IBinder delegate = new Binder();
        List<ObjectWrapper> received = new ArrayList<>();
        BaseBinderStub creator = new BaseBinderStub("com.google.android.gms.ads.internal.formats.client.INativeAdViewHolderDelegateCreator") {
            @Override
            public boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) {
                // Reads the three strong binders in the order the proxy wrote them; the test
                // expects the null middle argument to come back as null.
                for (int i = 0; i < 3; i++) received.add(ObjectWrapper.Stub.asInterface(data.readStrongBinder()));
                // The reply layout a proxy reads: the no-exception header first, then the result
                // binder.
                reply.writeNoException();
                reply.writeStrongBinder(delegate);
                return code == 1;
            }
        };
        ObjectWrapper first = new ObjectWrapper.Stub() { };
        ObjectWrapper third = new ObjectWrapper.Stub() { };

        // first and third are local stubs, so after the round trip the creator should see these
        // very objects, compared by identity through their default equals.
        IBinder result = new NativeAdViewHolderDelegateCreatorProxy(creator).createNativeAdViewHolderDelegate(first, null, third);

        assertSame(delegate, result);
        assertArrayEquals(new Object[] {first, null, third}, received.toArray());
    }

    @Test
    public void stubCodesReachTheirMethods() throws Exception {
        Ad ad = new Ad();
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        // Each call starts with the stub's descriptor token, as in any AIDL-style transaction.
        data.writeInterfaceToken(ad.descriptor);
        assertTrue(ad.transact(3, data, reply, 0));
        // readException throws if the stub reported a failure, so getting past it means code 3
        // completed normally.
        reply.readException();
        assertSame(ad.controllerBinder, reply.readStrongBinder());

        // A local callback is used as it is, a remote one through a proxy.
        ObjectWrapper wrapper = new ObjectWrapper.Stub() { };
        Callback local = new Callback();
        Binder remote = new Binder();
        // A plain Binder has no local interface for the callback descriptor, so the stub has to
        // wrap it in a proxy, while the local Callback can be used as it is.
        for (IBinder callback : new IBinder[] {local, remote}) {
            data = Parcel.obtain();
            data.writeInterfaceToken(ad.descriptor);
            data.writeStrongBinder(wrapper.asBinder());
            data.writeStrongBinder(callback);
            assertTrue(ad.transact(5, data, Parcel.obtain(), 0));
        }
        assertSame(wrapper, ad.shown.get(0));
        assertSame(local, ad.shown.get(1));
        // Entry 3 is the remote callback's slot: a proxy whose binder is the raw Binder that was
        // passed in.
        assertSame(remote, ((InstreamAdCallbackProxy) ad.shown.get(3)).asBinder());

        // Extra data stops the call before show and comes back as an exception; an unknown code is
        // refused.
        data = Parcel.obtain();
        data.writeInterfaceToken(ad.descriptor);
        // Two null binders followed by an extra int, so data is left unread after the arguments.
        data.writeStrongBinder(null);
        data.writeStrongBinder(null);
        data.writeInt(7);
        Parcel failed = Parcel.obtain();
        // The return value is not checked here; the failure travels in the reply parcel instead,
        // as readException shows.
        ad.transact(5, data, failed, 0);
        assertThrows(BadParcelableException.class, failed::readException);
        // Still 4 entries, so show never ran for the bad parcel.
        assertEquals(4, ad.shown.size());
        data = Parcel.obtain();
        data.writeInterfaceToken(ad.descriptor);
        // An unknown code makes transact return false rather than throw.
        assertFalse(ad.transact(99, data, Parcel.obtain(), 0));
    }
}
