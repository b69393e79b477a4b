package cz.zalrazo.filestootherdevices;

public interface QueryAdapter {
    ContentLoader getLoader();
}
