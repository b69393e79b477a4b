// Stand-in for the ad SDK's video controller binder interface (play-services-ads is not served).
package com.google.android.gms.ads.internal.client;

import android.os.IInterface;

public interface zzeb extends IInterface {
}
