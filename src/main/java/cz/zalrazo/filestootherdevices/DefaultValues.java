package cz.zalrazo.filestootherdevices;

/**
 * The shared default instance that Defaults hands out.
 */
public final class DefaultValues {
}
