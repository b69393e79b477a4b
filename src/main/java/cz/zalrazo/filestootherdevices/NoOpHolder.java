package cz.zalrazo.filestootherdevices;

/**
 * Final class that declares itself an AdComponent and adds no members of its own.
 */
public final class NoOpHolder implements AdComponent {
}
