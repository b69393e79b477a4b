/*
 * Declares one method through which an implementer returns a ProvidedItem.
 */
package cz.zalrazo.filestootherdevices;

public interface Provider {
    ProvidedItem provide();
}
