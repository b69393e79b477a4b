package cz.zalrazo.filestootherdevices;

import java.util.function.Supplier;

/**
 * The cookies used when they can't be read: none.
 */
public final class CookieFallback implements Supplier<String> {
    @Override
    public String get() {
        // Never null, so callers can use the result without a null check.
        return "";
    }
}
