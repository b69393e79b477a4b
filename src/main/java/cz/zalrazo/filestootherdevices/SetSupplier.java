package cz.zalrazo.filestootherdevices;

import java.util.Set;

/**
 * Supplies a set each time it is called.
 */
public interface SetSupplier {
    Set get();
}
