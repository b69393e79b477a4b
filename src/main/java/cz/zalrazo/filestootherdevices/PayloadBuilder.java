package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.w;
import com.google.android.gms.internal.ads.zzgwj;

/**
 * Builds the signal payload: the mixed chunks in order, then the digest as its tail.
 */
public final class PayloadBuilder extends MessageBuilderBase implements PayloadResult {
    public PayloadBuilder(w defaultInstance) {
        super(defaultInstance);
    }

    public PayloadBuilder addChunk(zzgwj chunk) {
        // Copies a shared instance first; chunks keep the order of the calls.
        copyOnWrite();
        ((w) instance).chunks.add(chunk);
        return this;
    }

    public PayloadBuilder setTail(zzgwj tail) {
        // A later call replaces the earlier tail.
        copyOnWrite();
        ((w) instance).tail = tail;
        return this;
    }
}
