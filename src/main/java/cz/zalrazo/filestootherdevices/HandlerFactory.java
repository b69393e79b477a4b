package cz.zalrazo.filestootherdevices;

import android.os.Handler;
import android.os.Looper;

public abstract class HandlerFactory {
    /**
     * A handler whose messages run on the given looper's thread.
     */
    public static Handler create(Looper looper) {
        // The looper picks the thread the messages run on; the calling thread plays no part.
        return new Handler(looper);
    }
}
