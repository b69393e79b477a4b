package cz.zalrazo.filestootherdevices;

/**
 * What the first frame of a stream tells about all of it: its header, how many frames follow and
 * how long each one plays, the size of the data (-1 when not told) and a 100-entry seek table
 * (null when not told) whose entry i is the position at i percent of the duration, scaled to
 * 0..256 of the data size.
 */
public final class FrameInfo {
    public final FrameHeader header;

    public final long dataSize;

    public final long[] seekTable;

    public final long frameCount;

    public final int samplesPerFrame;

    public final int sampleRate;

    public FrameInfo(FrameHeader header, long frameCount, int samplesPerFrame, int sampleRate, long dataSize, long[] seekTable) {
        this.header = header;
        this.frameCount = frameCount;
        this.samplesPerFrame = samplesPerFrame;
        this.sampleRate = sampleRate;
        this.dataSize = dataSize;
        this.seekTable = seekTable;
    }

    /** The duration of all frames, or Long.MIN_VALUE + 1 when the frame count is not known (-1 or 0). */
    public long computeDurationUs() {
        if (frameCount <= 0) {
            return Long.MIN_VALUE + 1;
        }
        // Multiplies before dividing to keep precision. For example, 1000 frames of 1152 samples
        // at 44100 Hz give 26122448 us. A zero sample rate throws ArithmeticException.
        return frameCount * samplesPerFrame * 1000000L / sampleRate;
    }
}
