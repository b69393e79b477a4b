/*
 * An empty class with no members; ServiceSession holds an instance of it.
 */
package cz.zalrazo.filestootherdevices;

public final class SignalCollector {
}
