package cz.zalrazo.filestootherdevices;

/**
 * Builder of an Attribution; the setters return the builder so calls can be chained.
 */
public abstract class AttributionBase {
    public abstract AttributionBase setValue(String value);

    public abstract AttributionBase setName(String name);

    public abstract Attribution build();
}
