/*
 * Copies a ConfigSource's name field and its getValues() result into a new ConfigSnapshot.
 */
package cz.zalrazo.filestootherdevices;

public abstract class ConfigMapper {
    public static final ConfigSnapshot convert(ConfigSource configSource) {
        return new ConfigSnapshot(configSource.name, configSource.getValues());
    }
}
