package cz.zalrazo.filestootherdevices;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * A pool of daemon threads for background work; idle threads end after a minute.
 */
public final class ListeningExecutor extends ThreadPoolExecutor {
    public ListeningExecutor(int threads) {
        // Core and maximum sizes match and the queue is unbounded, so extra tasks wait and are
        // never rejected.
        super(threads, threads, 1, TimeUnit.MINUTES, new LinkedBlockingQueue<>(), runnable -> {
            Thread thread = new Thread(runnable, "AdBackground");
            thread.setDaemon(true);
            return thread;
        });
        // Core threads end when idle too, so an unused pool holds no threads.
        allowCoreThreadTimeOut(true);
    }
}
