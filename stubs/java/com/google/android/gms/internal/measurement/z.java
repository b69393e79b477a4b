// Stand-in for the measurement SDK's parameter message (play-services-measurement is not served).
package com.google.android.gms.internal.measurement;

import cz.zalrazo.filestootherdevices.MessageBuilderBase;

import java.util.ArrayList;
import java.util.List;

/**
 * A named measurement value: a name, a text label, a long and a double value, and nested items.
 * The static methods change the message they are given; MeasurementProtoBuilder calls them on
 * its own copy.
 */
public final class z extends MessageBuilderBase.Message {
    private static final z DEFAULT_INSTANCE = new z();

    public String name = "";
    public String label = "";
    public long longValue;
    public double doubleValue;
    public final List<z> items = new ArrayList<>();

    public static z K() {
        return DEFAULT_INSTANCE;
    }

    @Override
    public z copy() {
        z copy = new z();
        P(copy, this);
        return copy;
    }

    public String L() {
        return name;
    }

    public String M() {
        return label;
    }

    // The number of nested items.
    public int H() {
        return items.size();
    }

    public static void O(z message, Iterable<? extends z> values) {
        for (z value : values) {
            message.items.add(value);
        }
    }

    // Copies the other message's set fields over this one's and adds its items after this one's.
    public static void P(z message, z other) {
        if (!other.name.isEmpty()) message.name = other.name;
        if (!other.label.isEmpty()) message.label = other.label;
        if (other.longValue != 0) message.longValue = other.longValue;
        if (other.doubleValue != 0) message.doubleValue = other.doubleValue;
        message.items.addAll(other.items);
    }

    public static void Q(z message) {
        message.items.clear();
    }

    // The label is the message's meta data.
    public static void R(z message) {
        message.label = "";
    }

    // The double value.
    public static void S(z message) {
        message.doubleValue = 0;
    }

    // The long value serves as the flag.
    public static void T(z message) {
        message.longValue = 0;
    }

    public static void U(z message, double value) {
        message.doubleValue = value;
    }

    public static void V(z message, long value) {
        message.longValue = value;
    }

    public static void W(z message, String value) {
        message.name = value;
    }

    public static void X(z message, String value) {
        message.label = value;
    }
}
