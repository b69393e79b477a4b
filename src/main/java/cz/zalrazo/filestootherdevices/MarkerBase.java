/*
 * An abstract class with no members; it declares no behaviour of its own.
 */
package cz.zalrazo.filestootherdevices;

public abstract class MarkerBase {
}
