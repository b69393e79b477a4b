package cz.zalrazo.filestootherdevices;

/**
 * padAndMix's twelve stages. The first copies the block in a shuffled order; each later one runs a
 * chained pass over the output, so a change in any byte reaches the bytes after it. Every stage
 * can be undone.
 */
public final class StageHolder {
    /**
     * Index 0 is the shuffle; indexes 1 to 11 are the chained rounds.
     */
    public final Stage[] stages = new Stage[12];

    public StageHolder() {
        // 167 is odd, so j * 167 + 13 visits every index of 256 once.
        stages[0] = (block, out) -> {
            for (int j = 0; j < 256; j++) {
                out[j] = block[(j * 167 + 13) & 0xFF];
            }
        };
        for (int i = 1; i < 12; i++) {
            final int round = i;
            stages[i] = (block, out) -> {
                // Each round starts from its own carry, e.g. round 3 starts at 87.
                int carry = round * 29;
                // Odd rounds go forward, even ones backward.
                for (int n = 0; n < 256; n++) {
                    int j = (round & 1) == 1 ? n : 255 - n;
                    // For example, round 1 on a zero byte: (0 + 29) ^ 37 = 56, which becomes the
                    // next carry.
                    out[j] = (byte) (((out[j] & 0xFF) + carry) ^ (round * 37));
                    carry = out[j] & 0xFF;
                }
            };
        }
    }
}
