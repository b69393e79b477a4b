package cz.zalrazo.filestootherdevices;

public final class EmptyCallback implements Callback2 {
    /**
     * Ignores its CallbackHost argument and adds no behavior.
     */
    public EmptyCallback(CallbackHost callbackHost) {
    }
}
