/* Stand-in for the UC web kernel's chrome client (not served by any registry): only the parameters
   of a page's file chooser. */
package com.uc.webview.export;

import android.content.Intent;

public class WebChromeClient {

    public abstract static class FileChooserParams {
        public abstract int getMode();

        public abstract String[] getAcceptTypes();

        public abstract boolean isCaptureEnabled();

        public abstract CharSequence getTitle();

        public abstract String getFilenameHint();

        public abstract Intent createIntent();
    }
}
