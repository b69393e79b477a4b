package cz.zalrazo.filestootherdevices;

import java.util.Base64;

public final class ByteEncoder {
    /**
     * Base64 on one line; webSafe uses '-' and '_' in place of '+' and '/'.
     */
    public static String encode(byte[] data, boolean webSafe) {
        // Both variants pad with '=', and n bytes give 4 * ceil(n / 3) characters, so 5 bytes give
        // 8.
        return (webSafe ? Base64.getUrlEncoder() : Base64.getEncoder()).encodeToString(data);
    }
}
