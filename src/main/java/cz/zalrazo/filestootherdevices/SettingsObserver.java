/*
 * Watches a single content URI and, on each change, captures a SettingsState from the listener's
 * source, config and target and hands it back through SettingsListener.onStateChanged. The owner
 * must call register and unregister as a pair. Changes under descendant URIs are not reported,
 * because register passes false for notifyForDescendants. ContentObserver delivers onChange
 * through the Handler passed to the constructor.
 */
package cz.zalrazo.filestootherdevices;

import android.content.ContentResolver;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;

public final class SettingsObserver extends ContentObserver {
   public final SettingsListener listener;
   public final ContentResolver resolver;
   public final Uri uri;

   public SettingsObserver(SettingsListener listener, Handler handler, ContentResolver resolver, Uri uri) {
      super(handler);
      this.listener = listener;
      this.resolver = resolver;
      this.uri = uri;
   }

   public final void register() {
      this.resolver.registerContentObserver(this.uri, false, this);
   }

   public final void unregister() {
      this.resolver.unregisterContentObserver(this);
   }

   @Override
   public final void onChange(boolean selfChange) {
      SettingsListener owner = this.listener;
      SettingsState state = SettingsState.capture(SettingsListener.accessSource(owner), SettingsListener.accessConfig(owner), SettingsListener.accessTarget(owner));
      SettingsListener.onStateChanged(this.listener, state);
   }
}
