/*
 * Holds one process-wide pool of four daemon background threads, created when the class is loaded.
 */
package cz.zalrazo.filestootherdevices;

public final class SharedExecutors {
    public static final ListeningExecutor background = new ListeningExecutor(4);

    public static ListeningExecutor background() {
        return background;
    }
}
