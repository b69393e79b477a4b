// Stand-in for the ad SDK's task stages (not served by any registry).
package com.google.android.gms.internal.ads;

public enum zzfgh {
    WEBVIEW_COOKIE
}
