// Stand-in for the ad SDK's immutable byte string (play-services-ads is not served).
package com.google.android.gms.internal.ads;

public final class zzgwj {
    final byte[] bytes;

    private zzgwj(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * A copy of length bytes of data from offset on.
     */
    public static zzgwj y(byte[] data, int offset, int length) {
        byte[] copy = new byte[length];
        System.arraycopy(data, offset, copy, 0, length);
        return new zzgwj(copy);
    }
}
