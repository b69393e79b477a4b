/*
 * Reacts once consent information has loaded: it stores the cache manager on the owner and then
 * branches on the consent status. Status 2 shows the form, which loops back to showConsentForm
 * through ConsentResultListener. Status 1 saves and may start a copy. Status 3 reads the IAB TCF
 * strings from default shared preferences to decide whether ads stay, then sets a consent expiry
 * and persists it.
 */
package cz.zalrazo.filestootherdevices;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentStateListener implements ConsentFormLoader.OnLoadedListener {
    public final filestootherdevices owner;
    public final boolean showPrompt;

    public ConsentStateListener(filestootherdevices owner,boolean show) {
        this.owner = owner;
        this.showPrompt = show;
    }

    @Override
    public void onConsentReady(CacheManager cacheManager) {
        owner.cacheManager = cacheManager;
        if (owner.consentInfo.getConsentStatus() == 2) {
            cacheManager.show(owner, new ConsentResultListener(this));
        }
        if (owner.consentInfo.getConsentStatus() == 1) {
            filestootherdevices.triggerSave(owner);
            if (showPrompt) {
                owner.beginCopy(filestootherdevices.appContext, owner, filestootherdevices.currentPath);
            }
        }
        if (owner.consentInfo.getConsentStatus() == 3) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(filestootherdevices.appContext);
            String vendors = prefs.getString("IABTCF_VendorConsents", null);
            String subscribers = prefs.getString("IABTCF_PurposeConsents", null);
            // purposes 1, 2, 7, 9 and 10 must be granted
            if (vendors != null && vendors.contains("1") && subscribers != null && subscribers.matches("^11([01])([01])([01])([01])1([01])11([01]){0,}")) {
                // 0 means no expiry yet, so a stored expiry is never moved later. On a grant the
                // expiry lies installTime ms ahead of now; on a refusal, weekMillis ms ahead.
                if (filestootherdevices.consentExpiry == 0) {
                    filestootherdevices.consentExpiry = System.currentTimeMillis() + owner.installTime;
                }
                filestootherdevices.triggerSave(owner);
            } else {
                // The banner is torn down only when both container and view exist: the container
                // is emptied, then the view is destroyed and its reference cleared. The
                // interstitial is dropped in every refusal.
                if (filestootherdevices.adContainer != null && filestootherdevices.adView != null) {
                    filestootherdevices.adContainer.removeAllViews();
                    filestootherdevices.adView.destroy();
                    filestootherdevices.adView = null;
                }
                filestootherdevices.interstitialAd = null;
                if (filestootherdevices.consentExpiry == 0) {
                    filestootherdevices.consentExpiry = System.currentTimeMillis() + owner.weekMillis;
                }
            }
            if (showPrompt) {
                owner.beginCopy(filestootherdevices.appContext, owner, filestootherdevices.currentPath);
            }
            // commit writes synchronously, storing the expiry under Length_of_consent for both the
            // granted and the refused case.
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(filestootherdevices.appContext).edit();
            editor.putLong("Length_of_consent", filestootherdevices.consentExpiry);
            editor.commit();
        }
    }
}
