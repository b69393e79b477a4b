package cz.zalrazo.filestootherdevices;

/**
 * Supplies one value each time it is called.
 */
public interface ItemSupplier {
    Object get();
}
