package cz.zalrazo.filestootherdevices;

/**
 * Owns the dispatcher through which its ads reach their listener.
 */
public final class AdManager {
    public final AdDispatcher dispatcher;

    public AdManager(AdDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }
}
