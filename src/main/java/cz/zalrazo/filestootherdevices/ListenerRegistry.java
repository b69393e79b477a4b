/*
 * Keeps a list of ListenerCallback objects and forwards state events to each of them, passing
 * itself, the state and the isSticky flag. setState stores a state and reports it through onSet.
 * notifyChanged and release report the stored state, and release then clears it. notifyState
 * passes a state without storing it.
 */
package cz.zalrazo.filestootherdevices;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

public abstract class ListenerRegistry implements Observable {
    public final boolean isSticky;

    /**
     * Counts the listeners that were added; the loops iterate up to this count rather than calling
     * listeners.size().
     */
    public int listenerCount;

    public final ArrayList listeners;

    public ListenerState currentState;

    public ListenerRegistry(boolean isSticky) {
        this.isSticky = isSticky;
        listeners = new ArrayList<>(1);
    }

    @Override
    public final void addListener(ListenerCallback listener) {
        // Throws NullPointerException on a null listener. A listener already present, compared
        // with equals(), is ignored, so each one is called once per event.
        listener.getClass();
        if (!listeners.contains(listener)) {
            listeners.add(listener);
            listenerCount++;
        }
    }

    public final void notifyChanged(int isFromSubscription) {
        // The state is read once before the loop; isFromSubscription is passed through unchanged.
        var notify = currentState;

        for (int n = 0; n < listenerCount; n++) {
            ListenerCallback cb = (ListenerCallback) listeners.get(n);
            cb.onChanged(this, notify, isSticky, isFromSubscription);
        }
    }

    /**
     * Notifies listeners that the state was released, then clears it
     */
    public final void release() {
        var notify = currentState;

        for (int i = 0; i < listenerCount; i++) {
            ListenerCallback cb = (ListenerCallback) listeners.get(i);
            cb.onRelease(this, notify, isSticky);
        }
        // Cleared only after every listener has seen the old state.
        currentState = null;
    }

    /**
     * Provides a state to the listener
     * @param state the state
     */
    public final void notifyState(ListenerState state) {
        for (int i = 0; i < listenerCount; i++) {
            ListenerCallback callback = (ListenerCallback)listeners.get(i);
            callback.onNotify(this, state, isSticky);
        }
    }

    /**
     * Set a new state
     */
    public final void setState(ListenerState newState) {
        // Stored before listeners are called, so a listener that reads currentState sees the new
        // value.
        this.currentState = newState;
        for (int i = 0; i < listenerCount; i++) {
            ListenerCallback listener = (ListenerCallback) listeners.get(i);
            listener.onSet(this, newState, isSticky);
        }
    }

    /**
     * @return an empty map by default
     */
    @Override
    public Map getMetadata() {
        return Collections.emptyMap();
    }
}
