package cz.zalrazo.filestootherdevices;

/**
 * A message authentication code primitive.
 */
public interface MacPrimitive {
}
