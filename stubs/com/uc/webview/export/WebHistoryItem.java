/* Stand-in for the UC web kernel's history entry (not served by any registry): one entry of the
   Android web view's history. */
package com.uc.webview.export;

public class WebHistoryItem {

    protected android.webkit.WebHistoryItem mItem;

    public String getUrl() {
        return mItem == null ? null : mItem.getUrl();
    }

    public String getTitle() {
        return mItem == null ? null : mItem.getTitle();
    }
}
