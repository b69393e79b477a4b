package cz.zalrazo.filestootherdevices;

/**
 * Sends events to the platform log under its log name.
 */
public final class EventLoggerClient {
    public final String logName;

    public EventLoggerClient(String logName) {
        this.logName = logName;
    }

    public PendingEvent createEvent(byte[] payload) {
        // Each call returns a new event tied to this client and its log name.
        return new PendingEvent(this, payload);
    }
}
