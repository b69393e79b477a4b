package cz.zalrazo.filestootherdevices;

import android.os.IInterface;

import com.google.android.gms.ads.internal.client.zzeb;

/**
 * The instream ad's calls, one per transaction code of InstreamAdStub.
 */
public interface InstreamAd extends IInterface {
    zzeb getVideoController();

    AdContent getAdContent();

    void zzd();

    void zze(ObjectWrapper wrapper);

    /**
     * The callback is an IInterface, so it can cross processes as a binder.
     */
    void show(ObjectWrapper wrapper, InstreamAdCallback callback);
}
