package cz.zalrazo.filestootherdevices;

import java.util.Map;

/**
 * What a monitoring client is told about a key set.
 */
public final class KeysetInfo {
    public final Map annotations;

    public KeysetInfo(Map annotations) {
        // Keeps the map as given, without copying it.
        this.annotations = annotations;
    }
}
