// Stand-in for the ad SDK's version info parcel (not served by any registry); its callers use only the type.
package com.google.android.gms.ads.internal.util.client;

public final class VersionInfoParcel {
}
