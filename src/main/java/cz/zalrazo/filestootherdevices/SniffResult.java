package cz.zalrazo.filestootherdevices;

/**
 * Why Mp4Sniffer turned an input down; it returns null instead when the input passes.
 */
public interface SniffResult {
}
