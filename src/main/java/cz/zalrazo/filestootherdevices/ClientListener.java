/*
 * A marker interface without methods; implementing it requires nothing.
 */
package cz.zalrazo.filestootherdevices;

public interface ClientListener {
}
