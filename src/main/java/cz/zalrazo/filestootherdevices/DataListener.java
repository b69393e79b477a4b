/*
 * A marker interface with no methods of its own.
 */
package cz.zalrazo.filestootherdevices;

public interface DataListener {
}
