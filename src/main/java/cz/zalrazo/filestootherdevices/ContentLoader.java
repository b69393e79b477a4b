package cz.zalrazo.filestootherdevices;

import android.os.Bundle;

import org.json.JSONObject;

/**
 * Loads what a parsed request asks for.
 */
public interface ContentLoader {
    AdFuture load(JSONObject request, Bundle extras, boolean preload);
}
