package cz.zalrazo.filestootherdevices;

/**
 * The one result object that InstanceHolder2 hands to every caller.
 */
public final class ReusableResult {
}
