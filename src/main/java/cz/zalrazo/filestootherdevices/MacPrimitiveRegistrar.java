/*
 * Registers monitoring loggers for a MAC keyset. For a monitored key set it creates one logger for
 * compute and one for verify.
 */
package cz.zalrazo.filestootherdevices;

public final class MacPrimitiveRegistrar implements MacPrimitive {
    public MacPrimitiveRegistrar(KeyEntrySet keyManager, Signer signer) {
        // Unmonitored key sets skip registration, and the signer is never used.
        if (keyManager.isMonitored()) {
            MonitoringClient registry = MonitoringRegistry.getInstance().getClient();
            KeysetInfo id = KeysetInfoFactory.fromKeySet(keyManager);
            registry.createLogger(id, "mac", "compute");
            registry.createLogger(id, "mac", "verify");
        }
    }
}
