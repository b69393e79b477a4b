/*
 * A Callback implementation with no behaviour; its constructor ignores the host it is given.
 */
package cz.zalrazo.filestootherdevices;

public final class EmptyCallback implements Callback {
    public EmptyCallback(CallbackHost callbackHost) {
    }
}
