package cz.zalrazo.filestootherdevices;

/**
 * Receives a logger request for each monitored primitive and api, e.g. "mac" and "compute".
 */
public interface MonitoringClient {
    /**
     * keysetInfo holds the annotations of the monitored key set.
     */
    void createLogger(KeysetInfo keysetInfo, String primitive, String api);
}
