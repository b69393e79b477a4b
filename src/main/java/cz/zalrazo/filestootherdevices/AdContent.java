/*
 * A binder interface with no calls of its own; InstreamAd.getAdContent returns it.
 */
package cz.zalrazo.filestootherdevices;

import android.os.IInterface;

public interface AdContent extends IInterface {
}
