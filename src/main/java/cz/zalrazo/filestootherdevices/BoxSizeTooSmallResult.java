package cz.zalrazo.filestootherdevices;

/**
 * A box whose size is below what it must hold: its own header, or for ftyp the 8 bytes of major
 * brand and minor version.
 */
public final class BoxSizeTooSmallResult implements SniffResult {
    public final int boxType;

    /**
     * A long, because a box may declare a 64-bit size that is beyond the range of int.
     */
    public final long boxSize;

    public final int minimumSize;

    public BoxSizeTooSmallResult(int boxType, long boxSize, int minimumSize) {
        this.boxType = boxType;
        this.boxSize = boxSize;
        this.minimumSize = minimumSize;
    }
}
