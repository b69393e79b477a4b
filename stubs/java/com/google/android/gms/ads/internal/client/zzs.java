// Stand-in for the ad SDK's ad size parcel (play-services-ads is not served).
package com.google.android.gms.ads.internal.client;

import android.content.Context;

import com.google.android.gms.ads.AdSize;

public final class zzs {
    // Height and width of the first size, in dp; zzi is set when that size is fluid.
    public final int zzb;
    public final int zze;
    public final boolean zzi;

    // The first size is the one shown; sizes are kept in dp, so the context is not needed.
    public zzs(Context context, AdSize[] adSizes) {
        AdSize first = adSizes[0];
        zzb = first.getHeight();
        zze = first.getWidth();
        zzi = first.isFluid();
    }
}
