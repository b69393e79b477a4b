package cz.zalrazo.filestootherdevices;

/**
 * What an EmptyCallback is created for.
 */
public interface CallbackHost {
}
