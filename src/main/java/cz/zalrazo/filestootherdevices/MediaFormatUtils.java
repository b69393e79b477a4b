/*
 * Fills an android.media.MediaFormat. One helper writes an integer key only when a value is given,
 * and the other stores codec-specific data under numbered keys.
 */
package cz.zalrazo.filestootherdevices;

import android.media.MediaFormat;

import java.nio.ByteBuffer;
import java.util.List;

public abstract class MediaFormatUtils {

    public static void setIntegerIfSet(MediaFormat format, String name, int value) {
        // -1 means unset, and the key is then left absent.
        if(value != -1) {
            format.setInteger(name, value);
        }

    }

    public static void setCodecSpecificData(MediaFormat format, List csd) {
        for(int i = 0; i < csd.size(); ++i) {
            // Index i maps to key csd-i, so two arrays give csd-0 and csd-1. Elements must be byte
            // arrays.
            String name = "csd-" + i;
            ByteBuffer buffer = ByteBuffer.wrap((byte[])csd.get(i));
            format.setByteBuffer(name, buffer);
        }

    }
}
