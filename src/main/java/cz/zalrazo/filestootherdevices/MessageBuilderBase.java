package cz.zalrazo.filestootherdevices;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Builds a message by changing a copy of it: the instance it starts from and every instance it
 * has built stay as they were.
 */
public abstract class MessageBuilderBase {
    /**
     * A message: copies itself, and writes its fields in protobuf's wire format.
     */
    public abstract static class Message implements MessageAccessor {
        public abstract Message copy();

        protected static void writeVarint(ByteArrayOutputStream out, int field, long value) {
            // Wire type 0 is a varint: the tag is the field number shifted past three zero type
            // bits.
            writeRawVarint(out, field << 3);
            writeRawVarint(out, value);
        }

        protected static void writeBytes(ByteArrayOutputStream out, int field, byte[] bytes) {
            // Wire type 2 is length-delimited: the tag, then the byte count, then the bytes.
            writeRawVarint(out, (field << 3) | 2);
            writeRawVarint(out, bytes.length);
            out.write(bytes, 0, bytes.length);
        }

        protected static void writeString(ByteArrayOutputStream out, int field, String text) {
            writeBytes(out, field, text.getBytes(StandardCharsets.UTF_8));
        }

        private static void writeRawVarint(ByteArrayOutputStream out, long value) {
            // Seven bits per byte, lowest group first, with the high bit set while more follow;
            // 300 becomes 0xAC 0x02.
            while ((value & ~0x7FL) != 0) {
                out.write((int) (value & 0x7F) | 0x80);
                value >>>= 7;
            }
            out.write((int) value);
        }
    }

    public Message instance;

    // True while instance may be shared: the default instance or one already built.
    public boolean isBuilt;

    public MessageBuilderBase(Message defaultInstance) {
        this.instance = defaultInstance;
        this.isBuilt = true;
    }

    public final void copyOnWrite() {
        if (isBuilt) {
            instance = instance.copy();
            isBuilt = false;
        }
    }

    /**
     * The message as it is now, without copying it.
     */
    public final Message getMessage() {
        return instance;
    }

    public Message build() {
        // Marks the instance shared, so the next change copies it before writing.
        isBuilt = true;
        return instance;
    }
}
