/*
 * Wraps a platform WebBackForwardList in the export type by storing it in the inherited mList
 * field. Platform history items are wrapped the same way through createItem.
 */
package unnamed;

import com.uc.webview.export.WebBackForwardList;
import com.uc.webview.export.WebHistoryItem;

public final class WebBackForwardListWrapper extends WebBackForwardList {

    /**
     * Stores the platform item in the inherited mItem field.
     */
    final class WebHistoryItemWrapper extends WebHistoryItem {
        WebHistoryItemWrapper(android.webkit.WebHistoryItem webHistoryItem) {
            this.mItem = webHistoryItem;
        }
    }

    public WebBackForwardListWrapper(android.webkit.WebBackForwardList webbackForwardList) {
        this.mList = webbackForwardList;
    }

    @Override
    protected final WebHistoryItem createItem(android.webkit.WebHistoryItem webHistoryItem) {
        return new WebHistoryItemWrapper(webHistoryItem);
    }
}
