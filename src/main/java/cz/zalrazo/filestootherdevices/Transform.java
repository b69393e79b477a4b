package cz.zalrazo.filestootherdevices;

/**
 * Turns one value into another.
 */
public interface Transform {
    /**
     * The result is untyped, so a caller must cast it.
     */
    Object apply(Object obj);
}
