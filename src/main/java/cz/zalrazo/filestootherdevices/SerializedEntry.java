/*
 * Immutable record of a value with its serializer, id, zzgtp parameters, size and name. It exposes
 * these through getters, plus a static accessor for the serializer.
 */
package cz.zalrazo.filestootherdevices;

import com.google.android.gms.internal.ads.zzgtp;

public final class SerializedEntry {
    public final Object value;
    public final EntrySerializer serializer;
    public final int id;
    public final zzgtp parameters;
    public final int size;
    public final String name;

    /**
     * The key and access arguments are accepted but not stored, so no getter can return them.
     */
    public SerializedEntry(Object value, EntrySerializer serializer, int id, zzgtp parameters, int size, String name, EntryKey key, EntryAccess access) {
        this.value = value;
        this.serializer = serializer;
        this.id = id;
        this.parameters = parameters;
        this.size = size;
        this.name = name;
    }

    /**
     * Static form of the serializer getter, reading the field of the given entry.
     */
    public static EntrySerializer getSerializer(SerializedEntry serializedEntry) {
        return serializedEntry.serializer;
    }

    public final int getSize() {
        return this.size;
    }

    public final zzgtp getParameters() {
        return this.parameters;
    }

    public final Object getValue() {
        return this.value;
    }

    public final String getName() {
        return this.name;
    }

    public final int getId() {
        return this.id;
    }
}
