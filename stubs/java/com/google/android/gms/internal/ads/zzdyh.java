// Stand-in for the ad SDK's remote task failure (not served by any registry): 1 the connection failed,
// 2 the task was already used for the other kind of call.
package com.google.android.gms.internal.ads;

public final class zzdyh extends Exception {
    public final int code;

    public zzdyh(int code) {
        super("Remote task failed with code " + code);
        this.code = code;
    }
}
