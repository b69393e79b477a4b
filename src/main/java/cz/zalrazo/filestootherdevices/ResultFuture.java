package cz.zalrazo.filestootherdevices;

/**
 * A result that is set once, with a value or a failure.
 */
public interface ResultFuture {
    /**
     * The result is set once, so set and setException cannot both take effect.
     */
    boolean set(Object value);

    boolean setException(Throwable throwable);
}
