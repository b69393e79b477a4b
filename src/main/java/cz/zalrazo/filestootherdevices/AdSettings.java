package cz.zalrazo.filestootherdevices;

import java.util.Collections;
import java.util.List;

/**
 * The default settings are an empty list.
 */
public final class AdSettings {
    public static List getDefault() {
        // Returns the same immutable list on each call, and adding to it throws
        // UnsupportedOperationException.
        return Collections.emptyList();
    }
}
