/*
 * Wraps one SessionParams and returns that same instance from getSessionParams and from
 * ValueProvider's get.
 */
package cz.zalrazo.filestootherdevices;

public final class SessionParamsModule implements ValueProvider {
    public final SessionParams sessionParams;

    public SessionParamsModule(SessionParams sessionParams) {
        this.sessionParams = sessionParams;
    }

    public SessionParams getSessionParams() {
        return sessionParams;
    }

    @Override
    public Object get() {
        return sessionParams;
    }
}
