/*
 * Holds a single SharedState, created at class load and shared by every caller.
 */
package cz.zalrazo.filestootherdevices;

public abstract class InstanceHolder3 {
    public static final SharedState instance = new SharedState();

    public static SharedState getInstance() {
        return instance;
    }
}
