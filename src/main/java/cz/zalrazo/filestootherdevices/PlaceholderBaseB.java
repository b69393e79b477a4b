/*
 * Declares an empty abstract class with no fields or methods to inherit.
 */
package cz.zalrazo.filestootherdevices;

public abstract class PlaceholderBaseB {
}
