package cz.zalrazo.filestootherdevices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A read-only copy of a ConfigSource's values; later changes to the source do not show here.
 */
public final class ConfigSnapshot {
    public final String name;
    public final Map values;

    public ConfigSnapshot(String name, Map values) {
        this.name = name;
        // The copy is shallow: the value objects are shared with the source, and a null map
        // throws.
        this.values = Collections.unmodifiableMap(new HashMap(values));
    }
}
