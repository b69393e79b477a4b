package cz.zalrazo.filestootherdevices;

import java.util.Map;

/**
 * A source that listeners can subscribe to.
 */
public interface Observable {
    /**
     * Each listener later gets this source back in every callback.
     */
    void addListener(ListenerCallback listener);

    Map getMetadata();
}
