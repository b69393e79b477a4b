package cz.zalrazo.filestootherdevices;

/**
 * Turns an input into a future of the next result.
 */
public interface AsyncTransform {
    AdFuture zza(Object input) throws Exception;
}
