package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.util.zze;

public final class FlagStoreActions {
    /**
     * A failing action is logged and goes no further.
     */
    public static void applyGuarded(FlagStore store, String action) {
        try {
            store.perform(action);
        } catch (RuntimeException e) {
            zze.zzb("Flag store action " + action + " failed", e);
        }
    }

    /**
     * A failing action's exception reaches the caller.
     */
    public static void applyDirect(FlagStore store, String action) {
        store.perform(action);
    }
}
