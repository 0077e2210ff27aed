/*
 * Intercepts URLs loaded in WindVane web views and decides which ones native code takes over.
 * Login page URLs start the native login UI instead. Other URLs are routed by scheme: tdvideo
 * links open in the app, unknown schemes go to other apps, and http or https are left alone. The
 * return value tells WindVane whether the URL was taken over.
 */
package com.taobao.tdvideo.core.windvane;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.urlintercept.WVURLInterceptData;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.taobao.windvane.webview.IWVWebView;

import com.taobao.tdvideo.core.UrlHelper;
import com.taobao.tdvideo.core.login.LoginCallBack;
import com.taobao.tdvideo.core.login.UserLogin;

/**
 * 重定向地址filter
 */
public class WVUrlFilter implements WVURLIntercepterHandler {
    @Override
    public boolean doURLIntercept(final Context context, final IWVWebView iwvWebView, String url, WVURLInterceptData.URLInfo urlInfo) {
        boolean bool = false;
        // Matched by substring anywhere in the URL, so any URL containing login.htm? or
        // login.jhtml? goes to native login.
        if (url.contains("login.htm?") || url.contains("login.jhtml?")) {
            // 登陆

            UserLogin.loginWithUi(new LoginCallBack() {
                @Override
                public void onSuccess() {
                    //更新阿里通用cookies
                    UserLogin.refreshCookies();
                    // Reloading after the cookie refresh lets the page load again with the new
                    // session.
                    iwvWebView.refresh();
                }



                @Override
                public void onCancel() {
                    // Cancelling login closes the web view's activity when the context is one.
                    if (context instanceof Activity) {
                        ((Activity) context).finish();
                    }
                }
            });

            bool = true;
        } else {
            Uri requestUri = Uri.parse(url);
            String scheme = requestUri.getScheme();
            boolean isPageSchemeMatchedTao = scheme.equalsIgnoreCase("tdvideo");
            boolean isPageSchemeMatchesHttp = scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https");

            //是否是http或者tdvideo
            boolean isTDVideoHttpUrl = isPageSchemeMatchesHttp || isPageSchemeMatchedTao;

            // Any other scheme goes to an external app, and the URL counts as handled even when no
            // app can open it.
            if (!isTDVideoHttpUrl) {
                Intent goIntent = new Intent(Intent.ACTION_VIEW);
                goIntent.setData(Uri.parse(url));
                // Needed because the context may not be an Activity, and starting an activity from
                // a non-Activity context requires a new task.
                goIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(goIntent);
                } catch (ActivityNotFoundException e) {
                    // no app handles this scheme
                }
                bool = true;
            }else{
                if(isPageSchemeMatchedTao){
                    bool = true;
                    UrlHelper.openUrl(context,url);
                }else{
                    // http and https links are not intercepted.
                    bool = false;
                }
            }
        }
        return bool;
    }
}
