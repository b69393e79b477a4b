// Stand-in for the ad SDK's signal payload message (play-services-ads is not served).
package com.google.android.gms.internal.ads;

import cz.zalrazo.filestootherdevices.MessageBuilderBase;
import cz.zalrazo.filestootherdevices.PayloadBuilder;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Field 1: the chunks, repeated bytes; field 2: the tail, bytes.
 */
public final class w extends MessageBuilderBase.Message {
    private static final w DEFAULT_INSTANCE = new w();

    public final List<zzgwj> chunks = new ArrayList<>();
    public zzgwj tail;

    public static PayloadBuilder b0() {
        return new PayloadBuilder(DEFAULT_INSTANCE);
    }

    @Override
    public w copy() {
        w copy = new w();
        copy.chunks.addAll(chunks);
        copy.tail = tail;
        return copy;
    }

    public byte[] m() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (zzgwj chunk : chunks) {
            writeBytes(out, 1, chunk.bytes);
        }
        if (tail != null) {
            writeBytes(out, 2, tail.bytes);
        }
        return out.toByteArray();
    }
}
