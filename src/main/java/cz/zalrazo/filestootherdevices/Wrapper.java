package cz.zalrazo.filestootherdevices;

/**
 * Holds a delegate and nothing else.
 */
public final class Wrapper {
    public final DelegateTarget delegate;

    public Wrapper(DelegateTarget delegate) {
        this.delegate = delegate;
    }
}
