/*
 * Schedules and cancels Runnables on the main thread through one Handler bound to the main Looper.
 * It takes the delay first, the reverse of Handler.postDelayed.
 */
package cz.zalrazo.filestootherdevices;

import android.os.Handler;
import android.os.Looper;

public class HandlerScheduler implements DelayedScheduler {
    public final Handler handler;

    public HandlerScheduler() {
        this.handler = HandlerFactory.create(Looper.getMainLooper());
    }

    @Override
    public void postDelayed(long delayMillis, Runnable runnable) {
        handler.postDelayed(runnable, delayMillis);
    }

    @Override
    public void removeCallbacks(Runnable runnable) {
        // Removes every pending post of that same Runnable instance.
        handler.removeCallbacks(runnable);
    }
}
