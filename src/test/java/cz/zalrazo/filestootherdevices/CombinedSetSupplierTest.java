/*
 * Checks that CombinedSetSupplier joins single items and collections into one unmodifiable set,
 * calls each collection supplier once, and refuses a null item.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import java.util.List;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class CombinedSetSupplierTest {

    @Test
    public void singleItemsAndCollectionsMergeIntoOneReadOnlySet() {
        AtomicInteger collectionCalls = new AtomicInteger();
        ItemSupplier item = () -> "a";
        ItemSupplier collection = () -> {
            collectionCalls.incrementAndGet();
            return List.of("a", "b", "c");
        };

        // "a" comes from both suppliers but appears in the set only once.
        Set set = new CombinedSetSupplier(List.of(item), List.of(collection), null).get();

        assertEquals(Set.of("a", "b", "c"), set);
        assertEquals(1, collectionCalls.get());
        assertThrows(UnsupportedOperationException.class, () -> set.add("d"));
    }

    @Test
    public void nullItemIsRefused() {
        ItemSupplier nothing = () -> null;
        CombinedSetSupplier supplier = new CombinedSetSupplier(List.of(nothing), List.of(), null);
        // The null is refused when get runs, not when the supplier is built.
        assertThrows(NullPointerException.class, supplier::get);
    }
}
