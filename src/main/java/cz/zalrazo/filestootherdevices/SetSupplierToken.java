package cz.zalrazo.filestootherdevices;

/**
 * Marker argument of the set supplier constructors; callers pass null.
 */
public final class SetSupplierToken {
}
