package cz.zalrazo.filestootherdevices;

/**
 * Turns an input into a future of the next result.
 */
public interface AsyncTransform {
    /**
     * May throw instead of returning a failed future, so callers must handle both.
     */
    AdFuture apply(Object input) throws Exception;
}
