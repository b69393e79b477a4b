package cz.zalrazo.filestootherdevices;

/**
 * What a frame's header tells: the frame's size in bytes and its number of channels.
 */
public final class FrameHeader {
    public final int blockSize;

    public final int channelCount;

    public FrameHeader(int blockSize, int channelCount) {
        this.blockSize = blockSize;
        this.channelCount = channelCount;
    }
}
