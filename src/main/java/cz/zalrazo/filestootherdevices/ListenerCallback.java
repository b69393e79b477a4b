package cz.zalrazo.filestootherdevices;

/**
 * Receives the events of an Observable; isSticky is the source's flag, passed with every event.
 */
public interface ListenerCallback {
    /**
     * Every event carries its source, so one callback can serve several Observables.
     */
    void onChanged(Observable source, ListenerState state, boolean isSticky, int isFromSubscription);

    void onRelease(Observable source, ListenerState state, boolean isSticky);

    void onNotify(Observable source, ListenerState state, boolean isSticky);

    void onSet(Observable source, ListenerState state, boolean isSticky);
}
