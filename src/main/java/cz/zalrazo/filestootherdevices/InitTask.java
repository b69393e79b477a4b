package cz.zalrazo.filestootherdevices;

/**
 * Starts an ErrorReporter: sets whether it logs, creates the shared event logger when it does, and
 * then lets waiting logEvent calls go on.
 */
public final class InitTask implements Runnable {
    public static final String LOG_NAME = "ErrorReporter";

    public final ErrorReporter reporter;

    public InitTask(ErrorReporter reporter) {
        this.reporter = reporter;
    }

    @Override
    public void run() {
        try {
            ReporterConfig config = ErrorReporter.getConfig(reporter);
            // The logger is created only once and is then shared by every reporter.
            if (config.loggingEnabled && ErrorReporter.eventLogger == null) {
                ErrorReporter.eventLogger = new EventLoggerClient(LOG_NAME);
            }
            reporter.enabled = config.loggingEnabled;
        } finally {
            // The condition is opened in finally, so waiting logEvent calls go on even when
            // getConfig throws; in that case enabled keeps its earlier value.
            ErrorReporter.getReadyCondition().open();
        }
    }
}
