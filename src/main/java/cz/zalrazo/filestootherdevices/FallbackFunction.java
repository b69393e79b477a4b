/*
 * Maps any Throwable to the fallback supplier's value, so a failed stage can be recovered with a
 * default.
 */
package cz.zalrazo.filestootherdevices;

import java.util.function.Function;
import java.util.function.Supplier;

/**
 * Turns any failure into the fallback's value.
 */
public final class FallbackFunction implements Function<Throwable, Object> {
    public final Supplier<?> fallback;

    public FallbackFunction(Supplier<?> fallback) {
        this.fallback = fallback;
    }

    @Override
    public Object apply(Throwable throwable) {
        // The throwable is not looked at, and the supplier is called anew on each apply.
        return fallback.get();
    }
}
