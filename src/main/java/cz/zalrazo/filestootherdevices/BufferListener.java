package cz.zalrazo.filestootherdevices;

/**
 * The listener an ItemBuffer keeps.
 */
public interface BufferListener {
}
