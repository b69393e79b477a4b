/*
 * Hands out the shared ConfigValue through the InstanceProvider interface, passing
 * ConfigValueHolder.value through NullChecks.requireNonNull before returning it.
 */
package cz.zalrazo.filestootherdevices;

public final class ConfigValueSupplier implements InstanceProvider {

  public static ConfigValueSupplier getInstance() {

    return ConfigValueSupplierHolder.instance();
  }

  @Override
  public final Object provide() {

    ConfigValue value = ConfigValueHolder.value;
    NullChecks.requireNonNull(value);
    return value;
  }
}
