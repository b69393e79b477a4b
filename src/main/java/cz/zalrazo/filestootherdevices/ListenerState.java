package cz.zalrazo.filestootherdevices;

/**
 * The state a ListenerRegistry hands to its listeners.
 */
public interface ListenerState {
}
