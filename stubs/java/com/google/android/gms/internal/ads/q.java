// Stand-in for the ad SDK's padding message (play-services-ads is not served).
package com.google.android.gms.internal.ads;

import cz.zalrazo.filestootherdevices.MessageBuilderBase;
import cz.zalrazo.filestootherdevices.PaddingBuilder;

import java.io.ByteArrayOutputStream;

/**
 * Field 1: the size, a varint.
 */
public final class q extends MessageBuilderBase.Message {
    private static final q DEFAULT_INSTANCE = new q();

    public long size;

    public static PaddingBuilder B0() {
        return new PaddingBuilder(DEFAULT_INSTANCE);
    }

    @Override
    public q copy() {
        q copy = new q();
        copy.size = size;
        return copy;
    }

    public byte[] m() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (size != 0) {
            writeVarint(out, 1, size);
        }
        return out.toByteArray();
    }
}
