package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzfgh;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Keeps the stages whose task chains have ended, in the order they ended.
 */
public final class TaskTracker {
    /**
     * Copy-on-write, so chains ending on other threads can add while it is read.
     */
    public final List<zzfgh> finished = new CopyOnWriteArrayList<>();
}
