package cz.zalrazo.filestootherdevices;

public final class AttributionImpl implements Attribution {
    public final String name;
    public final String value;

    /**
     * The last argument is a marker; callers pass null.
     */
    public AttributionImpl(String name, String value, Object marker) {
        // marker is not stored, so whatever is passed has no effect.
        this.name = name;
        this.value = value;
    }
}
