/*
 * Empty abstract class with no fields or methods for subclasses to inherit.
 */
package cz.zalrazo.filestootherdevices;

public abstract class AbstractDelegateBase {
}
