package cz.zalrazo.filestootherdevices;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A set of keys with its annotations; a set that carries annotations is monitored.
 */
public class KeyEntrySet {
    public final Map annotations;

    public KeyEntrySet(Map annotations) {
        // Copies the map first, so later changes to the caller's map never reach these
        // annotations.
        this.annotations = Collections.unmodifiableMap(new HashMap(annotations));
    }

    public boolean isMonitored() {
        return !annotations.isEmpty();
    }
}
