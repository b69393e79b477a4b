/*
 * Receives one boolean flag through a single setter.
 */
package cz.zalrazo.filestootherdevices;

public interface RenderInBrowserTarget {
    void setRenderInBrowser(boolean renderInBrowser);
}
