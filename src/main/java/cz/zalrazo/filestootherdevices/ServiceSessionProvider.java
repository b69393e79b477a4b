/*
 * Assembles a ServiceSession from eleven parts on each get call. Five come from provider get
 * calls. Three come from casting providers to ContextModule, VersionInfoModule and
 * SessionParamsModule and calling their getters. The last three come from static sources: the
 * shared background executor, RequestMonitorModule and SignalCacheModule.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

public final class ServiceSessionProvider implements ValueFactory {
    public final ValueProvider configProvider;
    public final ValueProvider contextProvider;
    public final ValueProvider versionProvider;
    public final ValueProvider flagProvider;
    public final ValueProvider tokenProvider;
    public final ValueProvider loaderProvider;
    public final ValueProvider signalProvider;
    public final ValueProvider schedulerProvider;

    /**
     * Three extra providers are accepted but never stored, so only eight of the eleven providers
     * are used.
     */
    public ServiceSessionProvider(ValueProvider configProvider, ValueProvider contextProvider, ValueProvider versionProvider, ValueProvider flagProvider, ValueProvider extraProvider1, ValueProvider tokenProvider, ValueProvider loaderProvider, ValueProvider signalProvider, ValueProvider extraProvider2, ValueProvider extraProvider3, ValueProvider schedulerProvider) {
        this.configProvider = configProvider;
        this.contextProvider = contextProvider;
        this.versionProvider = versionProvider;
        this.flagProvider = flagProvider;
        this.tokenProvider = tokenProvider;
        this.loaderProvider = loaderProvider;
        this.signalProvider = signalProvider;
        this.schedulerProvider = schedulerProvider;
    }

    @Override
    public final ServiceSession get() {
        ClientConfig config = (ClientConfig) this.configProvider.get();
        // These three casts require the providers to be those module classes; any other
        // ValueProvider makes get throw ClassCastException.
        Context context = ((ContextModule) this.contextProvider).getContext();
        VersionInfoParcel versionInfo = ((VersionInfoModule) this.versionProvider).getVersionInfo();
        SessionParams sessionParams = ((SessionParamsModule) this.flagProvider).getSessionParams();
        // The executor comes from no provider, so every session gets SharedExecutors.background.
        ListeningExecutor executor = SharedExecutors.background();
        String token = (String) this.tokenProvider.get();
        ContentLoader loader = (ContentLoader) this.loaderProvider.get();
        SignalCollector collector = (SignalCollector) this.signalProvider.get();
        RequestMonitor monitor = RequestMonitorModule.getRequestMonitor();
        SignalCache cache = SignalCacheModule.getSignalCache();
        ScheduledExecutorService scheduledExecutorService = (ScheduledExecutorService) this.schedulerProvider.get();
        // Argument order must match the ServiceSession constructor, with config first and the
        // scheduled executor last.
        return new ServiceSession(config, context, versionInfo, sessionParams, executor, token, loader, collector, monitor, cache, scheduledExecutorService);
    }
}
