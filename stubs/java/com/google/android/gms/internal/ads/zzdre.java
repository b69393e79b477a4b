// Stand-in for the ad SDK's timing keys (not served by any registry): a() is the bundle key a stamp goes under.
package com.google.android.gms.internal.ads;

public enum zzdre {
    BINDER_CALL_START("binder_call_start");

    public final String key;

    zzdre(String key) {
        this.key = key;
    }

    public String a() {
        return key;
    }
}
