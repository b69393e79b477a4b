/*
 * Checks how SignalHasher splits input into chunks, pads and mixes each chunk into a 256-byte
 * block, and builds a URL-safe Base64 string of those blocks followed by an MD5 tail. The bytes
 * helper gives a repeatable input, each byte seven times its index truncated to a byte, so lengths
 * and the digest can be checked exactly.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.Vector;

import org.junit.Test;

public class SignalHasherTest {
    static byte[] bytes(int length) {
        byte[] data = new byte[length];
        for (int i = 0; i < length; i++) data[i] = (byte) (i * 7);
        return data;
    }

    @Test
    public void encodesChunksWithTheDigestAsTail() throws Exception {
        // 600 bytes in 255-byte chunks give 255, 255 and 90. Empty input gives null rather than an
        // empty vector.
        Vector chunks = SignalHasher.splitChunks(bytes(600), 255);
        assertEquals(3, chunks.size());
        assertEquals(90, ((byte[]) chunks.get(2)).length);
        assertEquals(255, ((byte[]) chunks.get(1)).length);
        assertNull(SignalHasher.splitChunks(new byte[0], 255));

        byte[] data = bytes(600);
        byte[] out = Base64.getUrlDecoder().decode(SignalHasher.encodeString(data, "key"));
        // Three chunks, each a tag, a two-byte length and 256 bytes, then the tail's tag, length and 16 bytes.
        assertEquals(3 * 259 + 18, out.length);
        // Read as a base-128 varint, 0x80 0x02 is 0 + 2 × 128 = 256, the length of a padded chunk.
        assertArrayEquals(new byte[] {0x0A, (byte) 0x80, 0x02}, Arrays.copyOf(out, 3));
        // The last 16 bytes are the MD5 of the unpadded input, so the tail is neither padded nor
        // mixed.
        assertArrayEquals(MessageDigest.getInstance("MD5").digest(data), Arrays.copyOfRange(out, out.length - 16, out.length));
        // Empty input is replaced by the mixed padding block.
        assertEquals(256, Base64.getUrlDecoder().decode(SignalHasher.encodeString(new byte[0], "key")).length);
    }

    @Test
    public void mixesShortInputsApartAndFollowsTheKey() throws Exception {
        byte[] shortInput = bytes(10);
        byte[] first = SignalHasher.padAndMix(shortInput, "key", false);
        assertEquals(256, first.length);
        // The same short input and key give a different block on each call, so padding makes the
        // output vary.
        assertFalse(Arrays.equals(first, SignalHasher.padAndMix(shortInput, "key", false)));
        // The test checks only the block length when the flag is true.
        assertEquals(256, SignalHasher.padAndMix(shortInput, "key", true).length);

        // A full block has no random filler, so only the key's first 32 characters change it.
        byte[] full = bytes(255);
        String key = "k".repeat(32);
        byte[] keyed = SignalHasher.padAndMix(full, key, false);
        assertArrayEquals(keyed, SignalHasher.padAndMix(full, key + "longer", false));
        assertFalse(Arrays.equals(keyed, SignalHasher.padAndMix(full, "other", false)));
        // A null key is accepted and gives a block different from the one the 32-character key
        // gives.
        assertFalse(Arrays.equals(keyed, SignalHasher.padAndMix(full, null, false)));
    }
}
