/*
 * Wraps a key set's annotations, as they stand, in a KeysetInfo for monitoring clients.
 */
package cz.zalrazo.filestootherdevices;

public abstract class KeysetInfoFactory {
    public static KeysetInfo fromKeySet(KeyEntrySet keySet) {
        return new KeysetInfo(keySet.annotations);
    }
}
