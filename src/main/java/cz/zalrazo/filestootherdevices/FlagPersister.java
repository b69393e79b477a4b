/*
 * Runs the "persistFlags" action on the store taken from the FlagSource, using the guarded variant
 * when the ConfigFlags.persistFlagsGuard value read through zzbe.zzc() is true and the direct
 * variant otherwise.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.ads.internal.client.zzbe;

public final class FlagPersister {
  public final FlagSource delegate;

  public FlagPersister(FlagSource source) {
    this.delegate = source;
  }

  public final void applyPersistFlags() {
      FlagStore store = this.delegate.getStore();
      if ((Boolean)zzbe.zzc().a(ConfigFlags.persistFlagsGuard)) {
         FlagStoreActions.applyGuarded(store, "persistFlags");
      } else {
         FlagStoreActions.applyDirect(store, "persistFlags");
      }

   }
}
