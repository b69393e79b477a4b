package cz.zalrazo.filestootherdevices;

import java.util.AbstractList;

/**
 * Base of the project's lists: AbstractList gives modCount, iterators that fail fast on changes
 * made past them, equals and hashCode; a list built not mutable refuses every change.
 */
public abstract class MutableCollectionBase extends AbstractList<Object> implements ProtoList {
    /**
     * Final, so a list built immutable stays that way; mutableCopyWithCapacity is how to get a
     * changeable one.
     */
    public final boolean isMutable;

    protected MutableCollectionBase(boolean isMutable) {
        this.isMutable = isMutable;
    }

    /** Called first by every change; throws UnsupportedOperationException when not mutable. */
    protected void ensureIsMutable() {
        if (!isMutable) {
            throw new UnsupportedOperationException();
        }
    }
}
