/*
 * Wraps one Context and hands it out both through getContext and through the ValueProvider get, so
 * either path yields the same object.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

public final class ContextModule implements ValueProvider {
    public final Context context;

    public ContextModule(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    @Override
    public Object get() {
        return context;
    }
}
