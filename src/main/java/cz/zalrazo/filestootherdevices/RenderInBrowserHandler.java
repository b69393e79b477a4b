/*
 * Reads the render_in_browser entry from a map and passes its boolean value to a
 * RenderInBrowserTarget. A missing or empty entry leaves the target untouched.
 */
package cz.zalrazo.filestootherdevices;

import android.text.TextUtils;

import java.util.Map;

/** Responsible for applying render_in_browser hints. */
public final class RenderInBrowserHandler implements MapHandler {

    public final RenderInBrowserTarget delegate;

    public RenderInBrowserHandler(RenderInBrowserTarget delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void applyRenderInBrowser(Map map) {
        String value = (String) map.get("render_in_browser");
        if (!TextUtils.isEmpty(value)) {
            try {
                // parseBoolean yields true only for "true" in any letter case, so "yes" or "1" set
                // false. Any failure from the target is rethrown as IllegalStateException with the
                // original cause.
                this.delegate.setRenderInBrowser(Boolean.parseBoolean(value));
            } catch (Exception e) {
                throw new IllegalStateException("Invalid render_in_browser state", e);
            }
        }
    }
}
