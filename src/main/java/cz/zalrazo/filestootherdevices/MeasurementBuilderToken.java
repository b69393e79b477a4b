package cz.zalrazo.filestootherdevices;

/**
 * Passed (as null) to MeasurementProtoBuilder's constructor; it carries nothing.
 */
public final class MeasurementBuilderToken {
}
