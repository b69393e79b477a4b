/*
 * On any result, error or not, calls the owner's showConsentForm again with the outer listener's
 * prompt flag.
 */
package cz.zalrazo.filestootherdevices;

public class ConsentResultListener implements CacheManager.ResultListener {
    public final ConsentStateListener outer;

    public ConsentResultListener(ConsentStateListener outer) {
        this.outer = outer;
    }

    @Override
    public void onResult(ConsentError error) {
        outer.owner.showConsentForm(outer.showPrompt);
    }
}
