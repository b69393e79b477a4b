/*
 * Creates one SharedState when the class loads and hands that same object to every caller.
 */
package cz.zalrazo.filestootherdevices;

public abstract class InstanceHolder {
    public static final SharedState instance = new SharedState();

    public static SharedState getInstance() {
        return instance;
    }
}
