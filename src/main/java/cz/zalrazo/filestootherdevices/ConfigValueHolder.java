package cz.zalrazo.filestootherdevices;

/**
 * Holds the ConfigValue once it is filled; null until then.
 */
public final class ConfigValueHolder {
    /**
     * Static, so a single value is shared by the whole process.
     */
    public static ConfigValue value;
}
