// Stand-in for the consent service's form loader, which can't be had here: the form is "loaded" at
// once and handed to the listener as a CacheManager that shows it.
package cz.zalrazo.filestootherdevices;

public class ConsentFormLoader {

    public interface OnLoadedListener {
        void onConsentReady(CacheManager cacheManager);
    }

    public static void load(ConsentInformation consentInformation, OnLoadedListener listener) {
        listener.onConsentReady(new CacheManager(consentInformation));
    }
}
