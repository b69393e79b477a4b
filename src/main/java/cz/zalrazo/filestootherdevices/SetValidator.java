package cz.zalrazo.filestootherdevices;

import java.util.Set;

public abstract class SetValidator {
    /**
     * Fails with NullPointerException when the set is null.
     */
    public static void validate(Set set) {
        // getClass is called only for its null check; its result is dropped.
        set.getClass();
    }
}
