/* Stand-in for the account SDK's register web screen (not served by any registry): a web screen
 * (WebViewActivity) for the "UrlKey" page of the registration. */
package com.ali.user.mobile.webview;

public class AliUserRegisterWebview extends WebViewActivity {
}
