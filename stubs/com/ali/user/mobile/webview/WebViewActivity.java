/* Stand-in for the account SDK's web screen (not served by any registry): the web screen of the
 * tree (PlaceHolderActivity) does the work; it opens the "UrlKey" extra the same way. */
package com.ali.user.mobile.webview;

import com.ali.user.mobile.login.ui.PlaceHolderActivity;

public class WebViewActivity extends PlaceHolderActivity {
}
