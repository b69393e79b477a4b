package cz.zalrazo.filestootherdevices;

/**
 * Room of a fixed size for the samples kept with a PlaybackTimes; it starts empty.
 */
public final class SampleBuffer {
    public final Object[] samples;

    public SampleBuffer(int capacity) {
        // Slots start null; a negative capacity throws NegativeArraySizeException.
        this.samples = new Object[capacity];
    }
}
