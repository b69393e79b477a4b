/*
 * A marker interface with no methods, so implementing it requires nothing.
 */
package cz.zalrazo.filestootherdevices;

public interface AdEventListener {
}
