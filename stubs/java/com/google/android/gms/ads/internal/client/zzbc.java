// Stand-in for the ad SDK's client-side helpers (not served by any registry): turns a Bundle into JSON.
package com.google.android.gms.ads.internal.client;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

public final class zzbc {
    public static final zzbc instance = new zzbc();

    public static zzbc zzb() {
        return instance;
    }

    /** Each key of the bundle; a nested bundle becomes an object, other values are wrapped as JSON wraps them. */
    public JSONObject zzi(Bundle bundle) throws JSONException {
        JSONObject json = new JSONObject();
        for (String key : bundle.keySet()) {
            Object value = bundle.get(key);
            json.put(key, value instanceof Bundle ? zzi((Bundle) value) : JSONObject.wrap(value));
        }
        return json;
    }
}
