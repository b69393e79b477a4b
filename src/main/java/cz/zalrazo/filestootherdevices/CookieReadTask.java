package cz.zalrazo.filestootherdevices;

import android.webkit.CookieManager;

import java.util.concurrent.Callable;

/**
 * Reads the WebView cookies of the ad server; a missing cookie manager fails the read.
 */
public final class CookieReadTask implements Callable<String> {
    public static final String AD_SERVER_URL = "https://googleads.g.doubleclick.net";
    public final CookieManager cookieManager;

    public CookieReadTask(CookieManager cookieManager) {
        this.cookieManager = cookieManager;
    }

    @Override
    public String call() {
        // getCookie returns null when the ad server has no cookies, and that null is passed on as
        // it is.
        return cookieManager.getCookie(AD_SERVER_URL);
    }
}
