package cz.zalrazo.filestootherdevices;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Prepares SignalHasher's digest off the caller's thread: MD5, whose 16 bytes padAndMix leaves room
 * for. The latch opens even when MD5 is missing, so waiting callers fail at once.
 */
public final class DigestWorker implements Runnable {
    // The owner is not used; SignalHasher passes null.
    public DigestWorker(Object owner) {
    }

    @Override
    public void run() {
        try {
            SignalHasher.setDigest(MessageDigest.getInstance("MD5"));
        } catch (NoSuchAlgorithmException e) {
            // digest stays null and computeDigest throws
        } finally {
            // This is in finally, so the latch opens even when getInstance or setDigest throws
            // something other than NoSuchAlgorithmException.
            SignalHasher.digestReady.countDown();
        }
    }
}
