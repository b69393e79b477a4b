package cz.zalrazo.filestootherdevices;

/**
 * A built attribution, a name with its value.
 */
public interface Attribution {
}
