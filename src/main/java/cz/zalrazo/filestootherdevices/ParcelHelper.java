package cz.zalrazo.filestootherdevices;

/**
 * The proxies' name for ParcelUtils; its writeInterface is ParcelUtils'.
 */
public final class ParcelHelper extends ParcelUtils {
}
