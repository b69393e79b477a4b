package cz.zalrazo.filestootherdevices;

public final class RequestMonitorModule {
    /** One monitor for the whole process. */
    public static final RequestMonitor requestMonitor = new RequestMonitor();

    public static RequestMonitor getRequestMonitor() {
        // Returns the same instance on every call.
        return requestMonitor;
    }
}
