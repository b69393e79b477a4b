/*
 * Keeps one shared app-set-ID client and one lookup Task in static fields, both guarded by a
 * single lock. Every caller of getAppSetId gets the same Task until refresh decides to start a new
 * lookup. The client is created lazily from the first Context passed in.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

import com.google.android.gms.appset.AppSet;
import com.google.android.gms.appset.AppSetIdClient;
import com.google.android.gms.common.internal.Preconditions;
import com.google.android.gms.tasks.Task;

public abstract class AppSetIdHelper {
    public static AppSetIdClient client;
    public static Task task;
    public static final Object lock;

    static {
        lock = new Object();
    }

    /**
     * refresh runs first, so a lookup that failed earlier is restarted before the Task is
     * returned.
     */
    public static Task getAppSetId(Context context) {
        AppSetIdHelper.refresh(context, false);
        synchronized(AppSetIdHelper.lock) {
            return AppSetIdHelper.task;
        }
    }

    public static void refresh(Context context, boolean force) {
        synchronized(AppSetIdHelper.lock) {
            if(AppSetIdHelper.client == null) {
                AppSetIdHelper.client = AppSet.getClient(context);
            }
            Task current = AppSetIdHelper.task;
            // A new lookup starts when none exists, when the last one finished unsuccessfully, or
            // when force is set and the last one has finished. A lookup that is still running is
            // never replaced, so force has no effect until it completes.
            if(current == null || current.isComplete() && !AppSetIdHelper.task.isSuccessful() || force && AppSetIdHelper.task.isComplete()) {
                AppSetIdHelper.task = Preconditions.checkNotNull(AppSetIdHelper.client, "the appSetIdClient shouldn\'t be null").getAppSetIdInfo();
            }
        }
    }
}
