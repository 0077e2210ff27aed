/*
 * Signs a user in through a browser OAuth page and hands the result back to the caller. create
 * clears cookies and loads an authorize URL that asks for a token, and the WebViewClient inspects
 * each navigation; once OauthManager recognises a success URL and yields a token, a background
 * task with code 7615799 starts. doInBackground fetches the user's avatar through Conf.TOP and
 * stores it under top.avatar, then onPostExecute either opens the player for a course id from the
 * intent or returns the token with RESULT_CODE. Backing out with no web history left broadcasts
 * top.oauth.back.broadcast and returns RESULT_CODE without a token.
 */
package com.taobao.tdvideo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.taobao.tdvideo.Conf;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.db.PreferenceDB;
import com.taobao.tdvideo.manager.OauthManager;

import java.util.HashMap;
import java.util.Map;

import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;
import org.json.JSONObject;

@EActivity(R.layout.activity_oauth)
@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
public class OauthActivity extends BaseActivity {
	
	// Sent both on success, with an access_token extra, and on backing out, without one, so
	// callers tell the two apart by that extra.
	public static final int RESULT_CODE = 7615798;
	
	@ViewById(R.id.oauth_web)
	WebView webView;
	@ViewById(R.id.oauth_progressbar)
	ProgressBar progressBar;
	// Course id from the launching intent; when present, a successful sign-in opens that course
	// instead of returning to the caller.
	private String courseId;
	
    // Shared by the back key and the back button; it leaves only once the web history is empty and
    // then returns the launching intent unchanged. Exceptions are swallowed, so a failure here
    // leaves the page open.
    private void navigateBack() {
    	try {
	    	if (webView.canGoBack()) {
	    		webView.goBack();
	    	} else {
				sendBroadcast(new Intent("top.oauth.back.broadcast"));
				setResult(RESULT_CODE, this.getIntent());
				finish();
	    	}
		} catch (Exception e) {
		}
    }
    
	@Override
	@SuppressLint("NewApi")
	protected void create(Bundle savedInstanceState) {
		// 获取课程ID
		courseId = getIntent() != null ? getIntent().getStringExtra("courseId") : null;
        // 绑定webView
        webView = (WebView) findViewById(R.id.oauth_web);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // 允许应用执行JS脚本
        webView.getSettings().setJavaScriptEnabled(true);
        // 支持通过JS打开新窗口
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // 增加类型标记
        String ua=webView.getSettings().getUserAgentString();
        String appendUA =ua+" T-UA=android";
        webView.getSettings().setUserAgentString(appendUA);
        // 交给webview自己处理链接
        webView.setWebViewClient(new WebViewClient(){
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// The authorize page ends on a URL whose fragment carries the token: it is stored
				// (OauthManager), then the avatar is fetched and the result handed back.
				if (url != null && OauthManager.isOauthSucc(url)) {
					// A success URL with no parsable token falls through and is loaded like any
					// other page.
					String token = OauthManager.parseOauthData(url);
					if (token != null) {
						new BaseActivity$BaseAsyncTask(OauthActivity.this, 7615799, OauthActivity.this)
								.execute("token", token);
						return true;
					}
				}
				view.loadUrl(url);
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				// Turns image loading on if it was off; the progress bar is hidden after the first
				// finished page and never shown again.
				if (!webView.getSettings().getLoadsImagesAutomatically()) {
					webView.getSettings().setLoadsImagesAutomatically(true);
				}
				if (url != null && progressBar.getVisibility() == View.VISIBLE) {
					progressBar.setVisibility(View.GONE);
				}
				super.onPageFinished(view, url);
			}
        });
        
        // Clearing cookies from earlier sessions makes the authorize page ask for a login again
        // rather than reuse a stored one.
        try {
	        // 删除所有Cookie
	        CookieManager.getInstance().removeAllCookie();
        } catch (Exception e) {
        }
        // 不使用Cache
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 加载授权的url
        webView.loadUrl("https://oauth.taobao.com/authorize?client_id=YOUR_CLIENT_ID&response_type=token&view=wap");
	}

	
	@Override
	protected boolean keyBack() {
		// 返回上一个页面
		navigateBack();
		return true;
	}

	@Click(R.id.oauth_back_btn)
	public void onClick(View view) {
		switch (view.getId()) {
		// 返回
		case R.id.oauth_back_btn:
			navigateBack();
			break;
		default:
			break;
		}
	}
	
	// Requests only the avatar field. On any failure it returns an error string instead of
	// throwing, and onPostExecute never inspects the result, so sign-in still completes without a
	// stored avatar.
	@Override
	protected Object doInBackground(int resultCode) {
		Map<String, Object> extras = new HashMap<String, Object>();
		extras.put("fields", "avatar");
		try {
			// 获取授权用户头像URL
			String json = Conf.TOP.call("taobao.user.buyer.get", extras);
			String avatar = (new JSONObject(json)).getJSONObject("user_buyer_get_response").getJSONObject("user").getString("avatar");
			PreferenceDB.insertValue("top.avatar", avatar);
			return avatar;
		} catch (Exception e) {
			return "error: Fail to get avatar: " + e.getMessage();
		}
	}
	
	@Override
	protected void onPostExecute(int resultCode, Object result, Map extras) {
        // Only the token task's code is handled; extras.get("token") reads the value passed under
        // the same key to execute in shouldOverrideUrlLoading.
        if (resultCode == 7615799) {
        	try {
	        	if (courseId != null) {
	            	// 若是二维码带入的，则进行课程跳转
	        		Intent intent = new Intent(this, PlayerActivity.class);
	        		intent.putExtra("id", courseId);
	        		intent.putExtra("qrcode", true);
	        		startActivity(intent);
	        		finish();
	        	} else {
	        		// 其它情况仅作为授权用户
		        	setResult(RESULT_CODE, 
		        			getIntent().putExtra("access_token", extras.get("token").toString()));
		            finish();
	        	}
        	} catch (Exception e) {
            	finish();
        	}
        }
	}

	@Override
	public void destroy() {
		try {
			webView.destroy();
		} catch (Exception e) {
		}
	}

	@Override
	protected void pause() {
		
	}

	@Override
	protected void resume() {
		
	}

	@Override
	protected void stop() {
	}


}
