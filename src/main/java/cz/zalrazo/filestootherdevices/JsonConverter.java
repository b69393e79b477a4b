package cz.zalrazo.filestootherdevices;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Single-method interface that turns a response object into a JSONObject and may throw
 * JSONException.
 */
public interface JsonConverter {
    JSONObject toJson(Object response) throws JSONException;
}
