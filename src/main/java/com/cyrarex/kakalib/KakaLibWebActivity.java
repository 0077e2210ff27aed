/*
 * Activity that opens the URI from its launching intent in a WebView with JavaScript enabled and
 * file access turned off. Page events go to a custom WebViewClient and downloads go to a separate
 * listener. One shared navigation listener handles both the back and forward buttons.
 */
package com.cyrarex.kakalib;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyrarex.kakalib.util.KakaLibLog;
import com.cyrarex.kakalib.util.KakaLibResourceUtil;

/**
 * Shows the URI passed in the launching intent in a web view,
 * with back and forward buttons, like a web browser.
 *
 */

public class KakaLibWebActivity extends Activity{
    public static final String TAG = KakaLibWebActivity.class.getSimpleName();
    
    /**
     * Stays null when the intent has no data URI, because only loadUri assigns it.
     */
    WebView webView;
    
    private WebViewClient webViewClient = new KakaLibWebViewClient(this);;
    
    private void loadUri(Uri uri) {
        if(uri != null) {
        	int webViewId = KakaLibResourceUtil.getIdByName(this, "kakalib_webview", R.id.kakalib_webview);
            webView = (WebView)findViewById(webViewId);
            String url = uri.toString();
            // Each "Chrome" in the default user agent is replaced with the app's package name; a
            // null or empty agent is left untouched.
            String originalAgent = webView.getSettings().getUserAgentString();
            if(!TextUtils.isEmpty(originalAgent)) {
                String newAgent = originalAgent.replace("Chrome", getPackageName());  
                webView.getSettings().setUserAgentString(newAgent);
            }
            webView.setWebViewClient(webViewClient);
            KakaLibLog.Logi(TAG, "will load url + " + url);
            webView.setDownloadListener(new WebDownloadListener(this));
            webView.getSettings().setAllowFileAccess(false);
            webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
            webView.getSettings().setJavaScriptEnabled(true);
            webView.loadUrl(url); 
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        int resid = KakaLibResourceUtil.getLayoutIdByName(this,"kakalib_web", R.layout.kakalib_web);
        setContentView(resid);
        Intent intent = getIntent();
        // finish does not return, so the button setup below still runs after a null intent.
        if(intent != null) {
            loadUri(intent.getData());
        } else {
            finish();
        }
        int backId = KakaLibResourceUtil.getIdByName(this,"buttonWebViewBack", R.id.buttonWebViewBack);
        View backView = findViewById(backId);
        int forwId = KakaLibResourceUtil.getIdByName(this,"buttonWebViewForward", R.id.buttonWebViewForward);
        View forwdbutton = findViewById(forwId);
        // Forward starts disabled, as a fresh page has no forward history; the listener gets this
        // button view along with both ids.
        forwdbutton.setEnabled(false);
		NavClickListener navListener = new NavClickListener(
				KakaLibWebActivity.this, backId, forwId, forwdbutton);
		backView.setOnClickListener(navListener);
		forwdbutton.setOnClickListener(navListener);
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // the web view is only looked up when the intent carries a URI
        if (webView != null) {
            webView.destroy();
        }
    }
 

    
}
