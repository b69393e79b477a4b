package cz.zalrazo.filestootherdevices;

/**
 * Holds the monitoring client of the process; until one is set, logger requests are dropped.
 */
public final class MonitoringRegistry {
    public static final MonitoringRegistry instance = new MonitoringRegistry();

    /**
     * A no-op rather than null, so callers of getClient need no null check before a client is set.
     */
    public MonitoringClient client = (keysetInfo, primitive, api) -> {
    };

    public static MonitoringRegistry getInstance() {
        return instance;
    }

    public MonitoringClient getClient() {
        return client;
    }
}
