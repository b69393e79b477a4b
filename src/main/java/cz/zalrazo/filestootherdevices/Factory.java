/*
 * One-method interface: each get call returns an untyped object.
 */
package cz.zalrazo.filestootherdevices;

public interface Factory {
    Object get();
}
