/*
 * Declares one callback that is handed a map to apply.
 */
package cz.zalrazo.filestootherdevices;

import java.util.Map;

public interface MapHandler {
    void applyRenderInBrowser(Map map);
}
