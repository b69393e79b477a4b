package cz.zalrazo.filestootherdevices;

public final class SignalCacheModule {
    /** One signal cache for the whole process. */
    public static final SignalCache signalCache = new SignalCache();

    public static SignalCache getSignalCache() {
        // Returns the same instance on every call.
        return signalCache;
    }
}
