// Stand-in for the ad SDK's JSON engine error (not served by any registry).
package com.google.android.gms.internal.ads;

public final class zzbnv extends Exception {
    public zzbnv() {
    }

    public zzbnv(String message) {
        super(message);
    }
}
