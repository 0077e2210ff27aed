/*
 * Bridges course downloads to web pages through three actions: starting a download, looking up
 * local paths of downloaded resources, and playing a local video, each through DownloadHelper with
 * the plugin context. Failures go back to JS as a WVResult whose result code ("NOT_LOGIN",
 * "PARAM_ERROR", "DOWN_ERROR", "ERROR") says why. The download and path actions require a
 * logged-in user, checked by a non-empty user id; playback does not. Other action names return
 * false.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.mycourse.DownloadHelper;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVDownloader extends WVApiPlugin{

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if ("downloadFile".equals(action)) {
            downloadFile(params, callback);
        } else if ("getDownloadFilePath".equals(action)) {
            getDownloadFilePath(params, callback);
        }else if("playVideo".equals(action)){
            playVideo(params, callback);
        } else {
            return false;
        }
        return true;
    }

    private void downloadFile(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if (TextUtils.isEmpty(Login.getUserId())) {
            result.setResult("NOT_LOGIN");
            callback.error(result);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString returns "" for missing keys, so absent fields are caught by the emptiness
            // check below rather than throwing.
            String courseId = jsonObject.optString("courseId");
            String title = jsonObject.optString("title");
            String downUrl = jsonObject.optString("downUrl");
            String picUrl = jsonObject.optString("itemPicUrl");
            String shopName = jsonObject.optString("shopName");
            String resourceId = jsonObject.optString("resourceId");

            // itemPicUrl and shopName may be empty; only these four fields are required.
            if (TextUtils.isEmpty(courseId)
                    || TextUtils.isEmpty(title)
                    || TextUtils.isEmpty(downUrl)
                    || TextUtils.isEmpty(resourceId)) {
                result.setResult("PARAM_ERROR");
                callback.error(result);
                return;
            }
            long downId = DownloadHelper.downloadFile(mContext, courseId, title, downUrl, picUrl, shopName, resourceId);
            // The returned id must be positive to count as started; zero or negative becomes
            // "DOWN_ERROR". On success, the id goes back to JS as a string under "downloadId".
            if (downId > 0) {
                result.addData("downloadId", String.valueOf(downId));
                callback.success(result);
                return;
            }
            result.setResult("DOWN_ERROR");
            callback.error(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult("DOWN_ERROR");
            callback.error(result);
        }
    }

    private String repalceSchema(String url){
        if(!TextUtils.isEmpty(url)){
            Uri uri = Uri.parse(url);
            String uriScheme = uri.getScheme();
            if(!TextUtils.isEmpty(uriScheme) && "https".equals(uriScheme)){
                url = url.replace("https", "http");
            }
        }
        return url;
    }

    private void getDownloadFilePath(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        if (TextUtils.isEmpty(Login.getUserId())) {
            result.setResult("NOT_LOGIN");
            callback.error(result);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray jsonArray = jsonObject.optJSONArray("resourceIds");
            // A missing or empty "resourceIds" array is a parameter error.
            if (jsonArray == null || jsonArray.length() == 0) {
                result.setResult("PARAM_ERROR");
                callback.error(result);
                return;
            }
            String[] resourceIds = new String[jsonArray.length()];
            for (int i = 0; i < jsonArray.length(); i++) {
                resourceIds[i] = jsonArray.getString(i);
            }

            Map<String, String> ret = DownloadHelper.getDownloadFilePath(mContext, resourceIds);
            Iterator<Map.Entry<String, String>> iter = ret.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, String> item = iter.next();
                // Each returned resource id becomes a data key; a null path is sent as "", so JS
                // gets a string for every returned id.
                result.addData(item.getKey(), item.getValue() == null ? "" : item.getValue());
            }
            callback.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult("ERROR");
            callback.error(result);
        }
    }

    private void playVideo(String params, WVCallBackContext callback) {
        WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String path = jsonObject.optString("path");
            // A missing or empty "path" is a parameter error; otherwise the path is passed to
            // playback as given.
            if(path == null || path.length() == 0){
                result.setResult("PARAM_ERROR");
                callback.error(result);
                return;
            }
            DownloadHelper.playVideo(mContext, path);
            callback.success(result);
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult("ERROR");
            callback.error(result);
        }
    }
}
