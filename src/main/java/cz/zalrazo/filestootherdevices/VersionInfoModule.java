/*
 * Wraps one VersionInfoParcel as a ValueProvider: get and getVersionInfo both return the instance
 * the constructor received, never a new one.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.util.client.VersionInfoParcel;

public final class VersionInfoModule implements ValueProvider {
    public final VersionInfoParcel versionInfo;

    public VersionInfoModule(VersionInfoParcel versionInfo) {
        this.versionInfo = versionInfo;
    }

    public VersionInfoParcel getVersionInfo() {
        return versionInfo;
    }

    @Override
    public Object get() {
        return versionInfo;
    }
}
