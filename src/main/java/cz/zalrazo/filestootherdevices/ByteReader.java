package cz.zalrazo.filestootherdevices;

/**
 * Reads big-endian numbers from a byte array, from position 0 up to a limit.
 */
public final class ByteReader {
    public byte[] data;

    public int position;

    public int limit;

    public ByteReader(int limit) {
        this.data = new byte[limit];
        this.limit = limit;
    }

    /** Starts over at position 0 with a new limit; the array is replaced only when it is too small. */
    public void reset(int limit) {
        if (data.length < limit) {
            // The array is replaced only here; with a smaller limit the old array and its bytes
            // stay.
            data = new byte[limit];
        }
        this.position = 0;
        this.limit = limit;
    }

    public byte[] getData() {
        return data;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public int bytesLeft() {
        return limit - position;
    }

    public void skip(int count) {
        position += count;
    }

    public int readInt() {
        // There is no check against limit, so the caller checks bytesLeft() first. Reading past
        // the end of the array throws.
        int value = (data[position] & 0xFF) << 24 | (data[position + 1] & 0xFF) << 16
                | (data[position + 2] & 0xFF) << 8 | (data[position + 3] & 0xFF);
        position += 4;
        return value;
    }

    public long readUnsignedInt() {
        // The bytes FF FF FF FE read as -2 through readInt and as 4294967294 here.
        return readInt() & 0xFFFFFFFFL;
    }

    public long readLong() {
        long high = readInt();
        // The low half is read unsigned so that its sign cannot fill the high half. FF FF FF FF 00
        // 00 00 01 gives 0xFFFFFFFF00000001.
        return (high << 32) | readUnsignedInt();
    }
}
