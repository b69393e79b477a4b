/*
 * Sends error and event reports to a shared EventLoggerClient once setup, signalled through a
 * static ConditionVariable, has finished. The constructor queues an InitTask on the config's
 * executor. logEvent blocks on readyCondition, so calls made before that condition opens wait.
 * Each report carries the package name, the timestamp, an optional message and, when an exception
 * is given, its stack trace and class name.
 */
package cz.zalrazo.filestootherdevices;

import android.os.ConditionVariable;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

public final class ErrorReporter {
    public static final ConditionVariable readyCondition = new ConditionVariable();

    /**
     * Stays null until it is assigned outside this file; while it is null, logEvent sends nothing.
     */
    public static volatile EventLoggerClient eventLogger = null;

    public final ReporterConfig config;

    /**
     * Boxed, so reading it in logEvent while it is still null throws; the catch there swallows
     * that.
     */
    public volatile Boolean enabled;

    public static volatile Random fallbackRandom = null;

    public ErrorReporter(ReporterConfig config) {
        this.config = config;
        config.getExecutor().execute(new InitTask(this));
    }

    public static ConditionVariable getReadyCondition() {
        return readyCondition;
    }

    public static ReporterConfig getConfig(ErrorReporter reporter) {
        return reporter.config;
    }

    /**
     * If ThreadLocalRandom throws a RuntimeException, falls back to one shared Random, created
     * lazily with double-checked locking on the class. Because the field is volatile, the unlocked
     * first check sees a fully built instance.
     */
    public static final int nextRandomInt() {
        try {
            return ThreadLocalRandom.current().nextInt();
        } catch (RuntimeException ex) {
            if (fallbackRandom == null) {
                synchronized (ErrorReporter.class) {
                    if (fallbackRandom == null) fallbackRandom = new Random();
                }
            }
            return fallbackRandom.nextInt();
        }
    }

    public final void logEvent(int messageCode, int eventCode, long time, String message, final Exception ex) {
        try {
            // Waits without a timeout, so a report is never built before readyCondition opens.
            readyCondition.block();
            if (this.enabled && eventLogger != null) {
                var report = com.google.android.gms.internal.ads.d.b0();
                report.setPackageName(config.context.getPackageName());
                report.setTimestamp(time);
                if (message != null) report.setMessage(message);

                if (ex != null) {
                    final StringWriter stringWriter = new StringWriter();
                    final PrintWriter printWriter = new PrintWriter(stringWriter);
                    ex.printStackTrace(printWriter);
                    report.setStackTrace(stringWriter.toString());
                    report.setExceptionType(ex.getClass().getName());
                }

                PendingEvent event = eventLogger.createEvent(
                        ((com.google.android.gms.internal.ads.d) report.build()).m());
                event.setCode(messageCode);
                // -1 means no subcode, so setSubcode is skipped.
                if (eventCode != -1) event.setSubcode(eventCode);
                event.send();
            }
        } catch (Exception ignore) { }
    }

}
