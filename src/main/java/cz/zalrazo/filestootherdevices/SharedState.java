package cz.zalrazo.filestootherdevices;

/**
 * State shared by every caller of InstanceHolder and InstanceHolder3.
 */
public final class SharedState {
}
