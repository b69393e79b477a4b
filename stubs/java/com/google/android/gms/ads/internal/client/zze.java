// Stand-in for the ad SDK's ad parcel that AdRequestTask hands on (play-services-ads is not served).
package com.google.android.gms.ads.internal.client;

public final class zze {
}
