/*
 * Keeps one ConfigValueSupplier, created when the class is first loaded; instance always returns
 * that same object.
 */
package cz.zalrazo.filestootherdevices;

public final class ConfigValueSupplierHolder {
    public static final ConfigValueSupplier supplier = new ConfigValueSupplier();

    public static ConfigValueSupplier instance() {
        return supplier;
    }
}
