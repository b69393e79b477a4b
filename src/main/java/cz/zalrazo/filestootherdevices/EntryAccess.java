package cz.zalrazo.filestootherdevices;

/**
 * Access argument of a SerializedEntry; the entry does not keep it.
 */
public interface EntryAccess {
}
