/*
 * Reports the current wall-clock time in milliseconds since the Unix epoch.
 */
package cz.zalrazo.filestootherdevices;

public class SystemTimeSource implements TimeSource {
    @Override
    public long now() {
        return System.currentTimeMillis();
    }
}
