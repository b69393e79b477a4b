/*
 * Gives every caller of getInstance one shared ReusableResult, created when the class loads.
 */
package cz.zalrazo.filestootherdevices;

public abstract class ReusableResultHolder {
    public static final ReusableResult reusableResultInstance = new ReusableResult();

    public static ReusableResult getInstance() {
        return reusableResultInstance;
    }
}
