/*
 * Empty abstract class with no fields or methods, so subclasses inherit nothing from it.
 */
package cz.zalrazo.filestootherdevices;

public abstract class AbstractHolder {
}
