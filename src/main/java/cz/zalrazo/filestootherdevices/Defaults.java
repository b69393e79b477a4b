/*
 * Holds one shared DefaultValues, created when the class loads and returned by every
 * getDefaultInstance() call.
 */
package cz.zalrazo.filestootherdevices;

public abstract class Defaults {
    public static final DefaultValues defaultInstance = new DefaultValues();

    public static DefaultValues getDefaultInstance() {
        return defaultInstance;
    }
}
