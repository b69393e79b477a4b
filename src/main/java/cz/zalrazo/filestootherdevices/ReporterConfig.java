package cz.zalrazo.filestootherdevices;

import android.content.Context;

import java.util.concurrent.Executor;

/**
 * What an ErrorReporter needs: the app's context, the executor its start-up runs on and whether
 * events are logged at all.
 */
public final class ReporterConfig {
    /**
     * Held as long as this config is, so an activity passed here stays alive with it.
     */
    public final Context context;
    public final Executor executor;
    public final boolean loggingEnabled;

    public ReporterConfig(Context context, Executor executor, boolean loggingEnabled) {
        this.context = context;
        this.executor = executor;
        this.loggingEnabled = loggingEnabled;
    }

    public Executor getExecutor() {
        return executor;
    }
}
