package cz.zalrazo.filestootherdevices;

import java.io.EOFException;

/**
 * The input Mp4Sniffer peeks at: bytes held in memory, looked at from a peek position that only
 * moves forward. Nothing is consumed, so getPosition is where the next peek starts.
 */
public final class SniffInput {
    /**
     * The whole input, kept as passed in; peeks read it directly and never change it.
     */
    public final byte[] data;

    /**
     * Starts at 0, and tryPeek and advancePeek move it forward only by a length that fits.
     */
    public int position;

    public SniffInput(byte[] data) {
        this.data = data;
    }

    /** The input is all in memory, so its length is always known. */
    public long getLength() {
        return data.length;
    }

    /** Where the next peek starts, past every byte peeked or skipped so far. */
    public long getPosition() {
        return position;
    }

    /**
     * Copies length bytes into target at offset and moves past them. When fewer are left nothing
     * moves: false is returned if allowEndOfInput, else EOFException is thrown.
     */
    public boolean tryPeek(byte[] target, int offset, int length, boolean allowEndOfInput) throws EOFException {
        // Comparing what is left rather than position + length keeps the test clear of int
        // overflow.
        if (data.length - position < length) {
            if (allowEndOfInput) {
                return false;
            }
            throw new EOFException();
        }
        System.arraycopy(data, position, target, offset, length);
        position += length;
        return true;
    }

    /** Like tryPeek, but running out of input is always an EOFException. */
    public void peek(byte[] target, int offset, int length) throws EOFException {
        tryPeek(target, offset, length, false);
    }

    /** Moves past length bytes without copying them. */
    public void advancePeek(int length) throws EOFException {
        // Same bounds test as tryPeek; on failure position is left unchanged.
        if (data.length - position < length) {
            throw new EOFException();
        }
        position += length;
    }
}
