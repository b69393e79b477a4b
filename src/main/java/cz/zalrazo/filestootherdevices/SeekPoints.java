package cz.zalrazo.filestootherdevices;

/**
 * The seek points around a requested time; both are the same point when it is hit exactly.
 */
public final class SeekPoints {
    public final SeekPoint first;

    public final SeekPoint second;

    /**
     * Pass the same point twice for an exact hit.
     */
    public SeekPoints(SeekPoint first, SeekPoint second) {
        this.first = first;
        this.second = second;
    }
}
