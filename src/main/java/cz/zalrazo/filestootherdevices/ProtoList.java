package cz.zalrazo.filestootherdevices;

import java.util.List;

/**
 * A list that hands out a mutable copy of itself with room for a given number of elements.
 */
public interface ProtoList extends List<Object> {
    /**
     * Lets an immutable list be extended: copy it, then change the copy.
     */
    ProtoList mutableCopyWithCapacity(int capacity);
}
