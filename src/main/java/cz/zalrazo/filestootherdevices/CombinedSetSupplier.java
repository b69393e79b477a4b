/*
 * Merges single items and whole collections, all obtained from ItemSupplier objects, into one
 * read-only Set that get() rebuilds on every call. Items from firstSources are added first, then
 * the contents of each collection from secondSources. Duplicates collapse in the set, and a null
 * item throws NullPointerException.
 */
package cz.zalrazo.filestootherdevices;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class CombinedSetSupplier implements SetSupplier {
    public final List firstSources;
    public final List secondSources;

    static {
        SetValidator.validate(Collections.emptySet());
    }

    public CombinedSetSupplier(List firstSources, List secondSources, SetSupplierToken token) {
        this.firstSources = firstSources;
        this.secondSources = secondSources;
    }

    public static SetSource create(int sources, int sources2) {
        return new SetSource(sources, sources2, null);
    }

    @Override
    public final Set get() {
        // Each collection is fetched before the set exists so that its size can count toward
        // capacity: 2 single items plus collections of 3 and 4 give a capacity of 9. Each supplier
        // in secondSources is called exactly once.
        int capacity = firstSources.size();
        List<Collection<Object>> collections = new ArrayList(secondSources.size());
        for (int i = 0, size = secondSources.size(); i < size; i++) {
            Collection collection = (Collection) ((ItemSupplier) secondSources.get(i)).get();
            capacity += collection.size();
            collections.add(collection);
        }
        Set set = SetFactory.createSet(capacity);
        for (int i = 0, size = firstSources.size(); i < size; i++) {
            Object objectValue = ((ItemSupplier) firstSources.get(i)).get();
            // getClass() is called only so that a null item throws NullPointerException before it
            // reaches the set.
            objectValue.getClass();
            set.add(objectValue);
        }
        for (int j = 0, size2 = collections.size(); j < size2; j++) {
            Iterator<Object> iterator = collections.get(j).iterator();
            while (iterator.hasNext()) {
                Object objectValue = iterator.next();
                objectValue.getClass();
                set.add(objectValue);
            }
        }
        return Collections.unmodifiableSet(set);
    }
}
