package cz.zalrazo.filestootherdevices;

/**
 * Runs work after a delay, and cancels work not yet run.
 */
public interface DelayedScheduler {
    void postDelayed(long delayMillis, Runnable runnable);

    void removeCallbacks(Runnable runnable);
}
