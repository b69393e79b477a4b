/*
 * One-method interface whose provide call returns an untyped object.
 */
package cz.zalrazo.filestootherdevices;

public interface InstanceProvider {
    Object provide();
}
