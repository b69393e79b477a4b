/*
 * Receives either a parsed JSON object or an error message text.
 */
package cz.zalrazo.filestootherdevices;

import org.json.JSONObject;

public interface JsonCallback {
    void onResponse(JSONObject object);

    void onErrorMessage(String message);
}
