package cz.zalrazo.filestootherdevices;

/**
 * The one result object that ReusableResultHolder hands to every caller.
 */
public final class ReusableResult {
}
