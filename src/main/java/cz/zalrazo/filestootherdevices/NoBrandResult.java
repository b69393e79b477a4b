package cz.zalrazo.filestootherdevices;

/**
 * The boxes searched held neither an ftyp box nor an mdat box, so nothing says the input is an MP4.
 */
public final class NoBrandResult implements SniffResult {
    /**
     * Carries no data, so one shared instance serves every caller.
     */
    public static final NoBrandResult INSTANCE = new NoBrandResult();

    private NoBrandResult() {
    }
}
