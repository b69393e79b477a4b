/*
 * Collects a name and a value through chainable setters, each returning this builder; build() then
 * wraps both in a new AttributionImpl, passing null as its third argument.
 */
package cz.zalrazo.filestootherdevices;

public final class AttributionBuilder extends AttributionBase {

    public String name;
    public String value;

    @Override
    public final AttributionBase setValue(String value) {
        this.value = value;
        return this;
    }

    @Override
    public final AttributionBase setName(String name) {
        this.name = name;
        return this;
    }

    @Override
    public final Attribution build() {
        return new AttributionImpl(this.name, this.value, null);
    }
}
