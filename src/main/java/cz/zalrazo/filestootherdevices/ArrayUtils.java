package cz.zalrazo.filestootherdevices;

public final class ArrayUtils {

    /**
     * In a sorted array, the index of the last entry below value; with inclusive an entry equal to
     * value counts too, the first of several equal ones. When there is none, 0 if stayInBounds,
     * else -1.
     */
    public static int binarySearchFloor(long[] array, long value, boolean inclusive, boolean stayInBounds) {
        int low = 0;
        int high = array.length - 1;
        int index = -1;
        while (low <= high) {
            // The unsigned shift keeps the midpoint right even when low + high overflows int.
            int middle = (low + high) >>> 1;
            if (array[middle] < value) {
                index = middle;
                low = middle + 1;
            } else {
                high = middle - 1;
            }
        }
        // Example: {10, 20, 20, 30} searched for 20 gives 0, or 1 with inclusive. An empty array
        // gives -1, or 0 with stayInBounds.
        if (inclusive && index + 1 < array.length && array[index + 1] == value) {
            index++;
        }
        return stayInBounds ? Math.max(0, index) : index;
    }
}
