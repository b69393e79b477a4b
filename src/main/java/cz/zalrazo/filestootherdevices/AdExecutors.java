package cz.zalrazo.filestootherdevices;

import java.util.concurrent.Executor;

public final class AdExecutors {
    /**
     * The shared ad executor: listeners and completion work run on the shared background pool.
     */
    public static final Executor executor = SharedExecutors.background();
}
