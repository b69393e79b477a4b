package cz.zalrazo.filestootherdevices;

/**
 * The service end of a request connection; RemoteCacheService is one.
 */
public interface RequestService {
}
