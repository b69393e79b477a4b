/*
 * Returns its input unchanged, throwing ClassCastException unless the input is a TransformResult
 * or null.
 */
package cz.zalrazo.filestootherdevices;

public final class TypeCastFunction implements Transform {
    @Override
    public final Object apply(Object obj) {
        return (TransformResult) obj;
    }
}
