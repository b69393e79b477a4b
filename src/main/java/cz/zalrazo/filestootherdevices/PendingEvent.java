package cz.zalrazo.filestootherdevices;

import android.util.Base64;
import android.util.Log;

/**
 * An event being built: its serialized report, a code and an optional subcode.
 */
public final class PendingEvent {
    public final EventLoggerClient client;
    public final byte[] payload;
    /**
     * Stays 0 unless setCode is called.
     */
    public int code;
    /**
     * Boxed, so null can mean unset; send then leaves the subcode out of the line.
     */
    public Integer subcode;

    public PendingEvent(EventLoggerClient client, byte[] payload) {
        this.client = client;
        this.payload = payload;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setSubcode(int subcode) {
        this.subcode = subcode;
    }

    /**
     * Logs one line: the code, the subcode when set, and the report in Base64.
     */
    public void send() {
        String subcodeText = subcode == null ? "" : " subcode=" + subcode;
        // NO_WRAP keeps the whole report on the one log line.
        Log.i(client.logName, "code=" + code + subcodeText + " report=" + Base64.encodeToString(payload, Base64.NO_WRAP));
    }
}
