package cz.zalrazo.filestootherdevices;

/**
 * Maps between times and byte positions in a stream of audio frames.
 */
public interface Seeker {
    /**
     * In microseconds, like every time here.
     */
    long getDurationUs();

    /** The time of the frame at the given byte position. */
    long getTimeUs(long position);

    /** Where to go in the stream for the given time. */
    SeekPoints getSeekPoints(long timeUs);

    int getChannelCount();

    /** The byte position where the frames end, or -1 when that is not known. */
    long getEndOffset();

    /** False when every seek goes to the first frame. */
    boolean isSeekable();
}
