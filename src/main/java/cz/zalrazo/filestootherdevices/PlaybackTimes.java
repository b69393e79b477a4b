/*
 * Holds start, end and duration times plus a ten-slot SampleBuffer created fresh for each
 * instance. UNSET_TIMES uses Long.MIN_VALUE + 1 for all three times.
 */
package cz.zalrazo.filestootherdevices;

public final class PlaybackTimes {
    public static final PlaybackTimes UNSET_TIMES;

    public final long durationUs;
    public final long startUs;
    public final long endUs;

    public final SampleBuffer buffer;

    static {
        long j = Long.MIN_VALUE + 1;
        UNSET_TIMES = new PlaybackTimes(j, j, j);
    }

    /**
     * Parameters come in the order start, end, duration, while the fields are declared with
     * duration first.
     */
    public PlaybackTimes(long start, long end, long duration) {
        int bufferSize = 10;
        buffer = new SampleBuffer(bufferSize);
        this.startUs = start;
        this.endUs = end;
        this.durationUs = duration;
    }
}
