package cz.zalrazo.filestootherdevices;

/**
 * Tells the current time in milliseconds.
 */
public interface TimeSource {
    /**
     * A value in milliseconds; each implementation chooses its clock.
     */
    long now();
}
