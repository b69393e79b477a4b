/*
 * An empty final class with no members or behaviour of its own.
 */
package cz.zalrazo.filestootherdevices;

public final class AdModule {
}
