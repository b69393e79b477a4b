package cz.zalrazo.filestootherdevices;

/**
 * Checks of what the code relies on.
 */
public final class Assertions {

    /** Throws NullPointerException when reference is null, else returns it. */
    public static <T> T checkNotNull(T reference) {
        if (reference == null) {
            throw new NullPointerException();
        }
        // Returns the reference, so the check can sit inside an expression.
        return reference;
    }
}
