// Stand-in for the ad SDK's zzgtp (not served by any registry): the parameters a SerializedEntry keeps.
package com.google.android.gms.internal.ads;

public class zzgtp {
}
