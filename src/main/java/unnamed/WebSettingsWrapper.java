/*
 * Wraps platform WebSettings by storing them in the inherited mSettings field.
 */
package unnamed;

import com.uc.webview.export.WebSettings;

public final class WebSettingsWrapper extends WebSettings {
    public WebSettingsWrapper(android.webkit.WebSettings webSettings) {
        this.mSettings = webSettings;
    }
}
