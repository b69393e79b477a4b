package cz.zalrazo.filestootherdevices;

/**
 * What a Provider provides.
 */
public interface ProvidedItem {
}
