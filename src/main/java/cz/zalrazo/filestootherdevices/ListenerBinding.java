package cz.zalrazo.filestootherdevices;

import java.util.concurrent.Executor;

/**
 * A listener with the executor its events are delivered on.
 */
public class ListenerBinding {
    public final Object listener;
    public final Executor executor;

    /**
     * Both are stored as given; neither is checked for null.
     */
    public ListenerBinding(Object listener, Executor executor) {
        this.listener = listener;
        this.executor = executor;
    }
}
