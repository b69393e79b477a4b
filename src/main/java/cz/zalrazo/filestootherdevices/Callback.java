/*
 * Empty interface with no methods to implement.
 */
package cz.zalrazo.filestootherdevices;

public interface Callback {
}
