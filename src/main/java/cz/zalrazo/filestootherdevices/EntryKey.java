package cz.zalrazo.filestootherdevices;

/**
 * Key argument of a SerializedEntry; the entry does not keep it.
 */
public interface EntryKey {
}
