/*
 * A single get method that returns an object on each call.
 */
package cz.zalrazo.filestootherdevices;

public interface ValueSupplier {
    Object get();
}
