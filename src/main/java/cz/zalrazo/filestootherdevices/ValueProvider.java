package cz.zalrazo.filestootherdevices;

/**
 * Hands out a value each time it is asked.
 */
public interface ValueProvider {
    /**
     * Called each time a value is needed; the result is untyped.
     */
    Object get();
}
