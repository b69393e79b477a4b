/*
 * Checks the array-backed object list: insertion shifts elements and grows the array, stale
 * iterators fail, and indexes and capacities are checked. The shared empty instance refuses
 * changes. Test lists come from mutable copies of that empty instance with a chosen capacity, so
 * the array length after each change can be compared.
 */
package cz.zalrazo.filestootherdevices;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import org.junit.Test;

public class ObjectArrayListTest {
    private static ObjectArrayList list(int capacity, Object... elements) {
        // The shared empty list is read-only, so the helper adds to a mutable copy of it with room
        // for the given capacity.
        ObjectArrayList list = (ObjectArrayList) ObjectArrayList.emptyList().mutableCopyWithCapacity(capacity);
        list.addAll(Arrays.asList(elements));
        return list;
    }

    @Test
    public void changesShiftAndGrow() {
        ObjectArrayList list = list(3, "a", "b");
        // Taken before any change, so the list has been modified when it is used at the end.
        Iterator<Object> iterator = list.iterator();
        list.add(0, "x");
        // The third element fits the capacity of 3 without growth.
        assertEquals(3, list.array.length);
        list.add(1, "y");
        // A fourth element grows the array from 3 to 10.
        assertEquals(10, list.array.length);
        list.add("c");
        assertEquals(Arrays.asList("x", "y", "a", "b", "c"), list);
        // set returns the element it replaced.
        assertEquals("x", list.set(0, "z"));
        assertEquals("c", list.remove(4));
        assertEquals("z", list.remove(0));
        assertEquals(Arrays.asList("y", "a", "b"), list);
        assertThrows(ConcurrentModificationException.class, iterator::next);
    }

    @Test
    public void sharedEmptyListRefusesChanges() {
        ObjectArrayList empty = ObjectArrayList.emptyList();
        assertThrows(UnsupportedOperationException.class, () -> empty.add("a"));
        assertThrows(UnsupportedOperationException.class, () -> empty.set(0, "a"));
        assertThrows(UnsupportedOperationException.class, () -> empty.remove(0));
    }

    @Test
    public void indexesOutsideTheListAreRefused() {
        ObjectArrayList list = list(2, "a", "b");
        // Index 3 is past the end of a 2-element list; adding at 2, the size, appends.
        assertThrows(IndexOutOfBoundsException.class, () -> list.add(3, "c"));
        list.add(2, "c");
        assertThrows(IndexOutOfBoundsException.class, () -> list.get(3));
        assertThrows(IndexOutOfBoundsException.class, () -> list.remove(-1));
    }

    @Test
    public void copiesAndCapacity() {
        ObjectArrayList list = list(10, "a");
        // A capacity below the list's size of one is refused.
        assertThrows(IllegalArgumentException.class, () -> list.mutableCopyWithCapacity(0));
        // A capacity of 0 reuses the shared empty array instead of allocating one.
        assertSame(ObjectArrayList.EMPTY_ARRAY, list(0).array);
        list.ensureCapacity(20);
        // Asking for 20 with capacity 10 gives 25, more than requested.
        assertEquals(25, list.array.length);
        ObjectArrayList empty = list(0);
        empty.ensureCapacity(4);
        // A list on the shared empty array grows to at least 10, even when 4 is asked.
        assertEquals(10, empty.array.length);
    }
}
