/*
 * Binder interface for the instream ad callback; InstreamAdCallbackProxy implements it remotely.
 */
package cz.zalrazo.filestootherdevices;

import android.os.IInterface;

public interface InstreamAdCallback extends IInterface {
}
