// Stand-in for the ad SDK's flag reader (not served by any registry). A flag is its key with its default value;
// a value put in values, as the remote config would, takes the default's place.
package com.google.android.gms.ads.internal.client;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class zzbe {
    public static final zzbe instance = new zzbe();
    public final Map<String, Object> values = new ConcurrentHashMap<>();

    public static zzbe zzc() {
        return instance;
    }

    public Object a(Map.Entry<String, ?> flag) {
        return values.getOrDefault(flag.getKey(), flag.getValue());
    }

    public Object get(Map.Entry<String, ?> flag) {
        return a(flag);
    }
}
