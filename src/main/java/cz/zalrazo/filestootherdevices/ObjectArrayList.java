/*
 * An array-backed object list whose elements occupy array[0..size), with the slots after size kept
 * as spare capacity. Each mutating method first calls the inherited ensureIsMutable and then bumps
 * modCount. Growth goes through newCapacity, either one step at a time in add or repeated steps in
 * ensureCapacity. A shared empty instance is built with isMutable false, and
 * mutableCopyWithCapacity produces mutable copies.
 */
package cz.zalrazo.filestootherdevices;

import java.util.Arrays;
import java.util.RandomAccess;

public final class ObjectArrayList extends MutableCollectionBase implements RandomAccess {

    public static final Object[] EMPTY_ARRAY = new Object[0];

    /**
     * This instance is shared by every emptyList call and is built with isMutable false over the
     * zero-length array.
     */
    public static final ObjectArrayList EMPTY_LIST = new ObjectArrayList(EMPTY_ARRAY, 0, false);

    public Object[] array;

    public int size;

    public ObjectArrayList(Object[] array, int size, boolean isMutable) {
        super(isMutable);
        this.array = array;
        this.size = size;
    }

    public static ObjectArrayList emptyList() {
        return EMPTY_LIST;
    }

    @Override
    public void add(int index, Object element) {
        ensureIsMutable();
        // Unlike checkIndex, this accepts index == size, which appends at the end.
        if (index < 0 || index > size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }

        int listSize = size;
        int listCapacity = array.length;
        // When there is spare room, the tail is shifted right in place; for example, with size 3
        // and index 1, elements 1..2 move to 2..3.
        if (listSize < listCapacity) {
            // Shift everything over to make room
            System.arraycopy(array, index, array, index + 1, size - index);
        } else {
            // When the array is full, the old contents are copied into a larger array around a gap
            // at index, so no separate shift is needed.
            int newCapacity = newCapacity(listCapacity);
            Object[] newArray = new Object[newCapacity];
            // Copy only up to index from old array
            System.arraycopy(array, 0, newArray, 0, index);
            // Copy only from index to the rest of the list
            System.arraycopy(array, index, newArray, index + 1, size - index);

            array = newArray;
        }

        array[index] = element;
        size++;
        modCount++;
    }

    @Override
    public ProtoList mutableCopyWithCapacity(int capacity) {
        // The copy must be able to hold every current element.
        if (capacity < size) {
            throw new IllegalArgumentException();
        }
        // Capacity 0 is possible only when size is 0, so the shared empty array can be reused.
        Object[] newArray = (capacity == 0) ? EMPTY_ARRAY : Arrays.copyOf(array, capacity);
        return new ObjectArrayList(newArray, size, true);
    }

    @Override
    public Object get(int index) {
        checkIndex(index);
        return array[index];
    }

    public final void ensureCapacity(int capacity) {
        int oldCapacity = array.length;
        if (capacity <= oldCapacity) {
            return;
        }

        // Resize to capacity
        int newCapacity = oldCapacity;
        // The array grows step by step until it is large enough; for a request of 40 from 10, the
        // steps are 16, 25, 38 and 58.
        if (newCapacity != 0) {
            while (newCapacity < capacity) {
                newCapacity = newCapacity(newCapacity);
            }
            array = Arrays.copyOf(array, newCapacity);
        } else {
            // A zero-length array grows straight to the requested size, with a minimum of 10.
            array = new Object[Math.max(capacity, 10)];
        }
    }

    @Override
    public Object remove(int index) {
        ensureIsMutable();
        checkIndex(index);
        Object value = array[index];
        // Removing the last element needs no shift.
        if (index < size - 1) {
            System.arraycopy(array, index + 1, array, index, size - index - 1);
        }

        size--;
        modCount++;
        return value;
    }

    @Override
    public Object set(int index, Object element) {
        ensureIsMutable();
        checkIndex(index);
        Object value = array[index];
        array[index] = element;

        // modCount changes even though size does not.
        modCount++;
        return value;
    }

    public int size() {
        return size;
    }

    @Override
    public boolean add(Object element) {
        ensureIsMutable();

        if (size == array.length) {
            int length = newCapacity(array.length);
            array = Arrays.copyOf(array, length);
        }

        array[size++] = element;
        modCount++;
        return true;
    }

    /**
     * For example, 0 becomes 10, 10 becomes 16 and 20 becomes 31.
     */
    public static int newCapacity(int currentCapacity) {
        // Grow by half plus one, but to at least 10.
        return Math.max((currentCapacity * 3 / 2) + 1, 10);
    }

    private void checkIndex(int index) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException(outOfBoundsMessage(index));
        }
    }

    public final String outOfBoundsMessage(int index) {
        return "Index:" + index + ", Size:" + size;
    }
}
