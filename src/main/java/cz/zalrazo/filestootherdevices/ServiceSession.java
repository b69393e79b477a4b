/*
 * Holds in final fields the eleven dependencies a service session works with. All of them are set
 * once by the constructor and exposed directly, with no getters and no checks on their values.
 */
package cz.zalrazo.filestootherdevices;

import android.content.Context;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

import java.util.concurrent.ScheduledExecutorService;

/**
 * What a service session works with.
 */
public final class ServiceSession {
    public final ClientConfig config;
    public final Context context;
    public final VersionInfoParcel versionInfo;
    public final SessionParams sessionParams;
    /**
     * A fixed-size pool of daemon background threads whose idle threads end after a minute.
     */
    public final ListeningExecutor executor;
    public final String token;
    public final ContentLoader loader;
    public final SignalCollector collector;
    public final RequestMonitor monitor;
    public final SignalCache cache;
    /**
     * Kept apart from executor because a ScheduledExecutorService can run work after a delay or
     * repeatedly.
     */
    public final ScheduledExecutorService scheduler;

    public ServiceSession(ClientConfig config, Context context, VersionInfoParcel versionInfo, SessionParams sessionParams, ListeningExecutor executor, String token, ContentLoader loader, SignalCollector collector, RequestMonitor monitor, SignalCache cache, ScheduledExecutorService scheduler) {
        this.config = config;
        this.context = context;
        this.versionInfo = versionInfo;
        this.sessionParams = sessionParams;
        this.executor = executor;
        this.token = token;
        this.loader = loader;
        this.collector = collector;
        this.monitor = monitor;
        this.cache = cache;
        this.scheduler = scheduler;
    }
}
