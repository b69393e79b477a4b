package cz.zalrazo.filestootherdevices;

import java.util.HashSet;
import java.util.Set;

/**
 * For 12 items: 12 / 0.75 + 1 = 17 buckets; below 3, capacity + 1.
 */
public abstract class SetFactory {
    /**
     * A hash set that holds capacity items without growing.
     */
    public static Set createSet(int capacity) {
        // The default load factor is 0.75, so the table needs capacity / 0.75 buckets.
        return new HashSet(capacity < 3 ? capacity + 1 : (int) (capacity / 0.75f + 1.0f));
    }
}
