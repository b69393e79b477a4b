package cz.zalrazo.filestootherdevices;

import android.os.IInterface;

/**
 * An object wrapper as a proxy's argument: only its binder crosses over.
 */
public interface RemoteObjectWrapper extends IInterface {
}
