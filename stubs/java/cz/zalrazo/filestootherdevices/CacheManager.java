// Stand-in for the consent service's form, which can't be had here: showing it records that the
// person answered (status 3, obtained) and calls back without an error, later on the main thread, as
// a real form answers after the tap. What was agreed to is only what the IABTCF strings in the
// default SharedPreferences say, and nothing here writes them.
package cz.zalrazo.filestootherdevices;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class CacheManager {

    public interface ResultListener {
        void onResult(ConsentError error);
    }

    public final ConsentInformation consentInformation;

    public CacheManager(ConsentInformation consentInformation) {
        this.consentInformation = consentInformation;
    }

    /**
     * The activity is ignored. The consent service's form is shown over it, but this one shows
     * nothing.
     */
    public void show(Activity activity, ResultListener listener) {
        new Handler(Looper.getMainLooper()).post(() -> {
            consentInformation.setConsentStatus(3);
            listener.onResult(null);
        });
    }
}
