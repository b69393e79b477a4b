package cz.zalrazo.filestootherdevices;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects the sources of a CombinedSetSupplier: single-item suppliers and collection suppliers,
 * each list sized for the expected number.
 */
public final class SetSource {
    public final List firstSources;
    public final List secondSources;

    public SetSource(int sources, int sources2, SetSupplierToken token) {
        // Presized to the expected counts; the lists still grow past them.
        this.firstSources = new ArrayList(sources);
        this.secondSources = new ArrayList(sources2);
    }
}
