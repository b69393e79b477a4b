package cz.zalrazo.filestootherdevices;

/**
 * The default config is a future that is already done, with no value.
 */
public final class AdConfig {
    public static final AdFuture defaultConfig = new AdFuture();

    static {
        // Completed once when the class loads. A later set on it returns false and changes
        // nothing.
        defaultConfig.set(null);
    }

    public static AdFuture getDefault() {
        return defaultConfig;
    }
}
