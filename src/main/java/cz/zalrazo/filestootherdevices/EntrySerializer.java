package cz.zalrazo.filestootherdevices;

/**
 * Writes the value of a SerializedEntry.
 */
public interface EntrySerializer {
}
