package cz.zalrazo.filestootherdevices;

import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.TextUtils;

/**
 * Saves in the background what the main activity restores at its next start: the selected paths,
 * the current folder, the storage choices and the consent expiry.
 */
public class SaveSettingsTask extends AsyncTask<Void, Void, Void> {
    public final filestootherdevices activity;

    public SaveSettingsTask(filestootherdevices activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(Void... params) {
        String selected;
        // Locked so the list cannot change mid-join through code that takes the same lock.
        synchronized (filestootherdevices.selectedFiles) {
            // Stored as one string with <@> between paths, so reading it back must split on the
            // same text.
            selected = TextUtils.join("<@>", filestootherdevices.selectedFiles);
        }
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        editor.putString("SelectedFiles", selected);
        editor.putString("CurrentPath", filestootherdevices.currentPath);
        editor.putInt("deleteCount", filestootherdevices.receiveStorage);
        editor.putInt("moveCount", filestootherdevices.sendStorage);
        editor.putLong("Length_of_consent", filestootherdevices.consentExpiry);
        // commit blocks until the data is written, which is acceptable because this runs off the
        // main thread.
        editor.commit();
        return null;
    }
}
