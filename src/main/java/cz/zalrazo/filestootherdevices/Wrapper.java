package cz.zalrazo.filestootherdevices;

/**
 * Holds one AbstractDelegateBase reference, fixed at construction.
 */
public final class Wrapper {
    public final AbstractDelegateBase delegate;

    public Wrapper(AbstractDelegateBase delegate) {
        this.delegate = delegate;
    }
}
