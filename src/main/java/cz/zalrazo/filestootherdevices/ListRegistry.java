/*
 * Holds one process-wide list whose iterators see a snapshot, so threads can add to it while
 * others read it.
 */
package cz.zalrazo.filestootherdevices;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ListRegistry {
    public static final List entries = new CopyOnWriteArrayList();
}
