package cz.zalrazo.filestootherdevices;

/**
 * Computes the codes of a MacPrimitive.
 */
public interface Signer {
}
