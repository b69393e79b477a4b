package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzgwj;

import java.io.UnsupportedEncodingException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Vector;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public abstract class SignalHasher {
    public static boolean threadStarted = false;

    public static MessageDigest digest;

    public static final Object digestLock = new Object();

    public static final Object threadLock = new Object();

    public static final CountDownLatch digestReady = new CountDownLatch(1);

    /**
     * Builds protobuf PayloadBuilder from input data
     *
     * @param data      data to be split into chunks and hashed
     * @param password  password
     * @return payload, or null if data is empty
     */
    public static PayloadBuilder buildPayload(byte[] data, String password) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        // Data is cut into 255-byte pieces, so 600 bytes give three chunks of 255, 255 and 90
        // bytes.
        var vector = splitChunks(data, 255);
        // Empty input has no chunks; the caller then encodes a padding message instead.
        if (vector == null || vector.isEmpty()) return null;
        PayloadBuilder builder = com.google.android.gms.internal.ads.w.b0();
        final int chunksize = vector.size();
        for (int i = 0; i < chunksize; i++) {
            byte[] mixed = padAndMix((byte[]) vector.get(i), password, false);
            // padAndMix always returns 256 bytes, so every chunk is a full 256-byte slice.
            builder.addChunk(zzgwj.y(mixed, 0, 256));
        }
        // The tail is the digest of the whole unsplit input, not of the mixed chunks.
        byte[] digest = computeDigest(data);
        builder.setTail(zzgwj.y(digest, 0, digest.length));
        return builder;
    }

    public static String encodeString(byte[] data, String password) throws UnsupportedEncodingException,
            NoSuchAlgorithmException {
        PayloadResult builder = buildPayload(data, password);
        byte[] out;
        if (builder == null) {
            // With no payload, a padding proto is mixed with the digest prepended so the output
            // still has a normal length.
            out = padAndMix(createPaddingProto(4096).m(),
                    password, true);
        } else {
            out = ((com.google.android.gms.internal.ads.w) builder.build()).m();
        }
        return ByteEncoder.encode(out, true);
    }

    // Chunks are always 255 bytes long; chunkSize is not used.
    public static Vector splitChunks(byte[] data, int chunkSize) {
        int length = data.length;
        if (length > 0) {
            // Ceiling division: 255 bytes give one chunk and 256 bytes give two.
            int count = (length + 254) / 255;
            Vector<byte[]> vector = new Vector<>();
            int index = 0;
            while (index < count) {
                int start = index * 255;
                try {
                    vector.add(Arrays.copyOfRange(data, start,
                            (length - start > 255) ? start + 255 : length));
                } catch (IndexOutOfBoundsException indexOutOfBoundsException) {
                    return null;
                }
                ++index;
            }
            return vector;
        }
        // Empty input returns null rather than an empty vector.
        return null;
    }

    public static void setDigest(MessageDigest digest) {
        SignalHasher.digest = digest;
    }

    public static void startDigestThread() {
        synchronized (threadLock) {
            // The flag is checked and set under threadLock, so at most one worker is ever started.
            if (!threadStarted) {
                threadStarted = true;
                new Thread(new DigestWorker(null)).start();
            }
        }
    }

    /**
     * Hashes the input with the digest prepared by the worker thread. If the digest is not
     * ready within two seconds, an error is thrown.
     */
    public static byte[] computeDigest(byte[] input) throws NoSuchAlgorithmException {
        // Holding digestLock keeps reset, update and digest on the shared MessageDigest from
        // interleaving across threads.
        synchronized (digestLock) {
            startDigestThread();

            MessageDigest readyDigest = null;
            boolean success = false;
            try {
                // The latch is never reset, so after the first success every later call returns at
                // once.
                success = digestReady.await(2, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                // treated like a timeout
            }
            if (success && digest != null) {
                readyDigest = digest;
            }
            // A timeout, an interrupt or a null digest all end in the same exception.
            if (readyDigest == null) {
                throw new NoSuchAlgorithmException("Cannot compute hash");
            }
            readyDigest.reset();
            readyDigest.update(input);
            return digest.digest();
        }
    }

    public static com.google.android.gms.internal.ads.q createPaddingProto(int size) {
        PaddingBuilder builder = com.google.android.gms.internal.ads.q.B0();
        // The size argument is ignored and the size is always 4096.
        builder.setSize(4096L);
        return (com.google.android.gms.internal.ads.q) builder.build();
    }

    /**
     * Prefixes the length and pads to l bytes with random bytes, optionally prepends the digest,
     * then runs the twelve stages and mixes in the key.
     * @param m data to be padded and processed
     * @param key password to be used during processing
     * @param prependDigest if true, leave room for the digest of the padded data and put it in front
     * @return processed data, 256 bytes long
     */
    public static byte[] padAndMix(byte[] m, String key, boolean prependDigest) throws UnsupportedEncodingException, NoSuchAlgorithmException {
        // Leaving 16 bytes free means the prepended digest plus the padded block fills exactly 256
        // bytes.
        final int l = 255 + (prependDigest == true ? -16 : 0);
        // The second test is the same as the first; input that is too long is replaced by padding
        // rather than truncated.
        if (m.length > l || ((m.length + 1) > (l + 1))) {
            var paddingProto = createPaddingProto(4096);
            m = paddingProto.m();
        }
        SecureRandom r;
        // The first byte holds the length and then the data follows. With l = 255, the block is
        // 256 bytes.
        var buffer = ByteBuffer.allocate(l + 1).put((byte)m.length);
        if (m.length < l) {
            // Random filler makes two equal short inputs produce different blocks.
            byte[] padding = new byte[l - m.length];
            r = new SecureRandom();
            r.nextBytes(padding);
            buffer.put(m);
            buffer.put(padding);
        } else {
            buffer.put(m);
        }
        if (prependDigest == true) {
            byte[] padded = buffer.array();
            var digest = computeDigest(padded);
            // With no digest prepended, the buffer is already 256 bytes. Either way, the stages
            // read a 256-byte array.
            buffer = ByteBuffer.allocate(256).put(digest).put(padded);
        }
        m = new byte[256];
        Stage[] stages = new StageHolder().stages;
        for (int i = 0; i < 12; i++) {
            stages[i].apply(buffer.array(), m);
        }
        if (key != null && key.length() > 0) {
            // Only the first 32 characters of the key are used, and longer keys share that prefix.
            if (key.length() > 32) {
                key = key.substring(0, 32);
            }
            var keymixer = new ByteMixer(key.getBytes("UTF-8"));
            keymixer.mix(m);
        }
        return m;
    }
}
