/*
 * A Runnable that hands its stored ad to the listener that AdDispatcher.listenerOf returns for the
 * owner's dispatcher.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.client.zze;

public final class AdRequestTask implements Runnable {
    public final AdManager owner;
    public final zze ad;

    public AdRequestTask(AdManager owner, zze ad) {
        this.owner = owner;
        this.ad = ad;
    }

    @Override
    public final void run() {
        AdDispatcher.listenerOf(owner.dispatcher).deliver(ad);
    }
}
