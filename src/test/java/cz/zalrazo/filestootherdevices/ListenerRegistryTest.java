/*
 * Checks the listener registry's event delivery. A recording callback logs each event as a string,
 * and the test compares the log with the expected order. Each entry holds the event name, whether
 * the state passed in is the registry's current state at that moment, and the sticky flag.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class ListenerRegistryTest {

    // Records each event with whether it got the registry's current state, and the sticky flag.
    static final class Recorder implements ListenerCallback {
        final List<String> events = new ArrayList<>();

        private void add(String event, Observable source, ListenerState state, boolean isSticky) {
            // Compares by identity with the registry's current state, so the entry shows which
            // calls store their state before notifying.
            events.add(event + " " + (((ListenerRegistry) source).currentState == state) + " " + isSticky);
        }

        public void onChanged(Observable source, ListenerState state, boolean isSticky, int isFromSubscription) {
            add("changed" + isFromSubscription, source, state, isSticky);
        }

        public void onRelease(Observable source, ListenerState state, boolean isSticky) {
            add("release", source, state, isSticky);
        }

        public void onNotify(Observable source, ListenerState state, boolean isSticky) {
            add("notify", source, state, isSticky);
        }

        public void onSet(Observable source, ListenerState state, boolean isSticky) {
            add("set", source, state, isSticky);
        }
    }

    @Test
    public void listenersGetEachEventOnceWithTheStateInForce() {
        // An anonymous subclass built with true; every event recorded below reports isSticky true.
        ListenerRegistry registry = new ListenerRegistry(true) {};
        Recorder recorder = new Recorder();
        registry.addListener(recorder);
        // Adding the same listener twice still yields one entry per event.
        registry.addListener(recorder);

        registry.notifyState(new ListenerState() {});
        registry.setState(new ListenerState() {});
        // The integer is folded into the event name, giving "changed7".
        registry.notifyChanged(7);
        registry.release();

        // notify does not store its state, set stores it first; release hands on the old state.
        assertEquals(List.of("notify false true", "set true true", "changed7 true true", "release true true"),
                recorder.events);
        // Release clears the stored state after the listeners get the old one.
        assertNull(registry.currentState);
        // A null listener is rejected at once.
        assertThrows(NullPointerException.class, () -> registry.addListener(null));
    }
}
