package cz.zalrazo.filestootherdevices;

/**
 * What a request holds until its response is handled.
 */
public interface RequestScope {
    void finish();
}
