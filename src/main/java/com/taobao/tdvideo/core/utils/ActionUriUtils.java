/*
 * Dispatches an action URI. When its last path segment is "web", it rebuilds a page address from
 * the "url" query parameter plus every other query parameter and opens it through UrlHelper. Any
 * other action string is shown as a toast.
 */
package com.taobao.tdvideo.core.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.tdvideo.core.UrlHelper;

import java.util.Set;

public class ActionUriUtils {
    public static void startAction(Context context,String action){
        if(!TextUtils.isEmpty(action)){
            Uri actionUri = Uri.parse(action);
            String path = actionUri.getLastPathSegment();
            if("web".equals(path)){
                Set<String> keys = actionUri.getQueryParameterNames();
                String targetUrl = actionUri.getQueryParameter("url");
                // A web action without a url parameter does nothing.
                if (targetUrl == null) {
                    return;
                }
                StringBuilder stringBuilder = new StringBuilder(targetUrl);
                // More than one key means there are parameters besides url to forward; with url
                // alone the target is opened unchanged.
                if(keys.size()>1){
                    //判断url是否已经存在查询参数
                    if(!targetUrl.contains("?")){
                        stringBuilder.append("?");
                        for (String key:keys) {
                            if(!key.equals("url")){
                                stringBuilder.append(Uri.encode(key)+"="+Uri.encode(actionUri.getQueryParameter(key))+"&");
                            }
                        }
                        // 去掉末尾多余的"&"
                        stringBuilder.deleteCharAt(stringBuilder.length()-1);
                    }else{
                        // The target already carries a query, so each forwarded pair is appended
                        // with a leading & instead of starting one.
                        for (String key:keys) {
                            if(!key.equals("url")){
                                stringBuilder.append("&"+Uri.encode(key)+"="+Uri.encode(actionUri.getQueryParameter(key)));
                            }
                        }
                    }
                }
                targetUrl = stringBuilder.toString();
                UrlHelper.openUrl(context,targetUrl);
            }else{
                // The toast shows the raw action string as given.
                Toaster.show(context,action);
            }
        }
    }
}
