package cz.zalrazo.filestootherdevices;

/**
 * Mixes a key into data: a keystream (RC4's) made from the key is XORed over the data in place.
 */
public final class ByteMixer {
    public final byte[] state = new byte[256];
    public int i;
    public int j;

    public ByteMixer(byte[] key) {
        for (int n = 0; n < 256; n++) {
            state[n] = (byte) n;
        }
        int k = 0;
        for (int n = 0; n < 256; n++) {
            // An empty key throws ArithmeticException here. The bytes are signed, but only the low
            // 8 bits of a sum matter, so & 0xFF still gives the right index.
            k = (k + state[n] + key[n % key.length]) & 0xFF;
            swap(n, k);
        }
    }

    public void mix(byte[] data) {
        for (int n = 0; n < data.length; n++) {
            i = (i + 1) & 0xFF;
            j = (j + state[i]) & 0xFF;
            swap(i, j);
            data[n] ^= state[(state[i] + state[j]) & 0xFF];
        }
    }

    public void swap(int a, int b) {
        byte t = state[a];
        state[a] = state[b];
        state[b] = t;
    }
}
