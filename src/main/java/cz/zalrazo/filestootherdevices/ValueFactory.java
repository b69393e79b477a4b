package cz.zalrazo.filestootherdevices;

/**
 * A provider that builds its value from other providers.
 */
public interface ValueFactory extends ValueProvider {
}
