/*
 * Binds an AdEventListener to the executor its events run on, narrowing the listener type
 * ListenerBinding accepts to AdEventListener.
 */
package cz.zalrazo.filestootherdevices;

import java.util.concurrent.Executor;

/**
 * Another name for ListenerBinding.
 */
public final class ListenerWithExecutor extends ListenerBinding {
    public ListenerWithExecutor(AdEventListener listener, Executor executor) {
        super(listener, executor);
    }
}
