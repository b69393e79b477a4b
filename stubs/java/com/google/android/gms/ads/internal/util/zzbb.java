// Stand-in for the ad SDK's failure helper (not served by any registry): what of a failure crosses the connection.
package com.google.android.gms.ads.internal.util;

import java.util.concurrent.CompletionException;
import java.util.concurrent.ExecutionException;

public final class zzbb {
    /** The failure with the wrappers that futures and executors add taken off. */
    public static Throwable zzb(Throwable th) {
        while ((th instanceof ExecutionException || th instanceof CompletionException) && th.getCause() != null) {
            th = th.getCause();
        }
        return th;
    }
}
