package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.q;

/**
 * Builds the padding message that stands in for an empty payload.
 */
public final class PaddingBuilder extends MessageBuilderBase {
    public PaddingBuilder(q defaultInstance) {
        super(defaultInstance);
    }

    public PaddingBuilder setSize(long size) {
        // Copies a shared instance first, so the default and already built messages stay
        // unchanged.
        copyOnWrite();
        ((q) instance).size = size;
        return this;
    }
}
