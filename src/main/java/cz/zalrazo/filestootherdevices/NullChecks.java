/*
 * Returns its argument unchanged, or throws NullPointerException with a fixed message when it is
 * null.
 */
package cz.zalrazo.filestootherdevices;

public final class NullChecks {
    public static <T> T requireNonNull(T value) {
        if (value == null) {
            throw new NullPointerException("Cannot provide null");
        }
        return value;
    }
}
