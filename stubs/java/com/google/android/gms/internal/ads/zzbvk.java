// Stand-in for the ad SDK's request parcel (not served by any registry): the request's bundle.
package com.google.android.gms.internal.ads;

import android.os.Bundle;

public final class zzbvk {
    public final Bundle z;

    public zzbvk(Bundle z) {
        this.z = z;
    }
}
