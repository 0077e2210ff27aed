/* Stand-in for the UC web kernel's back/forward list (not served by any registry): the Android web
   view's history, each entry wrapped by createItem. */
package com.uc.webview.export;

public abstract class WebBackForwardList {

    protected android.webkit.WebBackForwardList mList;

    public int getSize() {
        return mList == null ? 0 : mList.getSize();
    }

    public int getCurrentIndex() {
        return mList == null ? -1 : mList.getCurrentIndex();
    }

    public WebHistoryItem getItemAtIndex(int index) {
        return mList == null ? null : createItem(mList.getItemAtIndex(index));
    }

    protected abstract WebHistoryItem createItem(android.webkit.WebHistoryItem item);
}
