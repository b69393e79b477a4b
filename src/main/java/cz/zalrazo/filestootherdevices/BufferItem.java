package cz.zalrazo.filestootherdevices;

/**
 * What an ItemBuffer slot holds.
 */
public interface BufferItem {
}
