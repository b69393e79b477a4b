package cz.zalrazo.filestootherdevices;

/**
 * Common type of messages and their builders; it has no members.
 */
public interface MessageAccessor {
}
