package cz.zalrazo.filestootherdevices;

/**
 * The type a TypeCastFunction lets through.
 */
public interface TransformResult {
}
