package cz.zalrazo.filestootherdevices;

import java.util.HashMap;
import java.util.Map;

/**
 * A named set of configuration values that may still change.
 */
public class ConfigSource {
    public final String name;
    public final Map values = new HashMap();

    public ConfigSource(String name) {
        this.name = name;
    }

    public Map getValues() {
        // Returns the live map, so changes made through it change this source.
        return values;
    }
}
