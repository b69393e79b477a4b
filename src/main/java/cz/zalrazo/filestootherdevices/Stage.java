package cz.zalrazo.filestootherdevices;

/**
 * One step of padAndMix: reads the 256-byte block and works on the 256-byte output.
 */
public interface Stage {
    /**
     * block is only read; every stage leaves its result in out.
     */
    void apply(byte[] block, byte[] out);
}
