/*
 * A binder interface that takes three wrapped objects, whose binders alone cross over, and returns
 * the binder of the delegate it creates.
 */
package cz.zalrazo.filestootherdevices;

import android.os.IBinder;
import android.os.IInterface;

public interface NativeAdViewHolderDelegateCreator extends IInterface {
    IBinder createNativeAdViewHolderDelegate(RemoteObjectWrapper first, RemoteObjectWrapper second, RemoteObjectWrapper third);
}
