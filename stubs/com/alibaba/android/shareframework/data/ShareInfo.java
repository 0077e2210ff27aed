/* Stand-in for the share framework SDK (not served by any registry): what the app hands a share channel. */
package com.alibaba.android.shareframework.data;

public class ShareInfo {
    public String mTitle;
    public String mContent;
    public String mUrl;
    public String mImageUrl;

    @Override
    public String toString() {
        return "ShareInfo{title=" + mTitle + ", content=" + mContent + ", url=" + mUrl + ", imageUrl=" + mImageUrl + "}";
    }
}
