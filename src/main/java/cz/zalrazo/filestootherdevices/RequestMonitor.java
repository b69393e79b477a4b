/*
 * An empty class; RequestMonitorModule keeps one process-wide instance of it.
 */
package cz.zalrazo.filestootherdevices;

public final class RequestMonitor {
}
