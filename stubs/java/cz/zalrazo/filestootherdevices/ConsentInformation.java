// Stand-in for the consent service's consent information, which can't be had here. The status is
// 1 not required, 2 required, 3 obtained; it starts as required and is kept in the default
// SharedPreferences, changed only by CacheManager.show (the person answered) or a test's own call.
package cz.zalrazo.filestootherdevices;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class ConsentInformation {
    public final SharedPreferences prefs;

    public ConsentInformation(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public int getConsentStatus() {
        // A fresh status here is 2, required. The consent service's own class gives 0, unknown,
        // until its first update.
        return prefs.getInt("StandInConsentStatus", 2);
    }

    public void setConsentStatus(int status) {
        prefs.edit().putInt("StandInConsentStatus", status).commit();
    }
}
