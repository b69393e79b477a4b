/*
 * Edits a measurement message using the copy-on-write pattern of MessageBuilderBase, where the
 * superclass holds the message in instance. Each setter and clear method first calls
 * copyOnWrite(), applies its change through a static method of the message class, and returns this
 * for chaining. The getters cast instance and read it directly without copying, so they reflect
 * every change made so far. mergeFrom takes the other builder's current message from getMessage().
 */
package cz.zalrazo.filestootherdevices;

public final class MeasurementProtoBuilder extends MessageBuilderBase implements MessageAccessor {
    public MeasurementProtoBuilder(MeasurementBuilderToken token) {
        // Starts from the message returned by the message class's static K() factory.
        super(com.google.android.gms.internal.measurement.z.K());
    }

    public final MeasurementProtoBuilder clearFlag() {
        // copyOnWrite() runs before the change in every mutator; any new mutator should keep the
        // same order.
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.T((com.google.android.gms.internal.measurement.z) instance);
        return this;
    }

    public final MeasurementProtoBuilder setDoubleValue(double d0) {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.U((com.google.android.gms.internal.measurement.z) instance, d0);
        return this;
    }

    public final MeasurementProtoBuilder setLongValue(long l0) {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.V((com.google.android.gms.internal.measurement.z) instance, l0);
        return this;
    }

    public final MeasurementProtoBuilder setName(String str) {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.W((com.google.android.gms.internal.measurement.z) instance, str);
        return this;
    }

    public final MeasurementProtoBuilder setLabel(String str) {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.X((com.google.android.gms.internal.measurement.z) instance, str);
        return this;
    }

    public final String getName() {
        return ((com.google.android.gms.internal.measurement.z) instance).L();
    }

    public final String getLabel() {
        return ((com.google.android.gms.internal.measurement.z) instance).M();
    }

    /**
     * The message's H() value is returned unchanged.
     */
    public final int getCount() {
        return ((com.google.android.gms.internal.measurement.z) instance).H();
    }

    /**
     * The whole Iterable is passed on in a single call after the copy.
     */
    public final MeasurementProtoBuilder addAllItems(Iterable iterable) {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.O((com.google.android.gms.internal.measurement.z) instance, iterable);
        return this;
    }

    public final MeasurementProtoBuilder mergeFrom(MeasurementProtoBuilder builder) {
        // The other builder's message is read through getMessage() after this builder's copy is
        // made, then merged into this builder's instance.
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.P((com.google.android.gms.internal.measurement.z) instance,
                (com.google.android.gms.internal.measurement.z) builder.getMessage());
        return this;
    }

    public final MeasurementProtoBuilder clearItems() {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.Q((com.google.android.gms.internal.measurement.z) instance);
        return this;
    }

    public final MeasurementProtoBuilder clearMeta() {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.R((com.google.android.gms.internal.measurement.z) instance);
        return this;
    }

    public final MeasurementProtoBuilder clearValues() {
        copyOnWrite();
        com.google.android.gms.internal.measurement.z.S((com.google.android.gms.internal.measurement.z) instance);
        return this;
    }
}
