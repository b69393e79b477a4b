package cz.zalrazo.filestootherdevices;

/**
 * Common type of the ad components; it has no members.
 */
public interface AdComponent {
}
