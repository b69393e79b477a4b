// Stand-in for the ad SDK's error report message (play-services-ads is not served).
package com.google.android.gms.internal.ads;

import cz.zalrazo.filestootherdevices.MessageBuilderBase;

import java.io.ByteArrayOutputStream;

/**
 * Fields 1 package name, 2 timestamp (varint), 3 message, 4 stack trace, 5 exception type; unset
 * strings are left out.
 */
public final class d extends MessageBuilderBase.Message {
    private static final d DEFAULT_INSTANCE = new d();

    public String packageName;
    public long timestamp;
    public String message;
    public String stackTrace;
    public String exceptionType;

    public static Builder b0() {
        return new Builder();
    }

    @Override
    public d copy() {
        d copy = new d();
        copy.packageName = packageName;
        copy.timestamp = timestamp;
        copy.message = message;
        copy.stackTrace = stackTrace;
        copy.exceptionType = exceptionType;
        return copy;
    }

    public byte[] m() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (packageName != null) writeString(out, 1, packageName);
        if (timestamp != 0) writeVarint(out, 2, timestamp);
        if (message != null) writeString(out, 3, message);
        if (stackTrace != null) writeString(out, 4, stackTrace);
        if (exceptionType != null) writeString(out, 5, exceptionType);
        return out.toByteArray();
    }

    public static final class Builder extends MessageBuilderBase {
        Builder() {
            super(DEFAULT_INSTANCE);
        }

        public Builder setPackageName(String value) {
            copyOnWrite();
            ((d) instance).packageName = value;
            return this;
        }

        public Builder setTimestamp(long value) {
            copyOnWrite();
            ((d) instance).timestamp = value;
            return this;
        }

        public Builder setMessage(String value) {
            copyOnWrite();
            ((d) instance).message = value;
            return this;
        }

        public Builder setStackTrace(String value) {
            copyOnWrite();
            ((d) instance).stackTrace = value;
            return this;
        }

        public Builder setExceptionType(String value) {
            copyOnWrite();
            ((d) instance).exceptionType = value;
            return this;
        }
    }
}
