/*
 * Exposes course downloads to web pages through three actions, all delegated to DownloadHelper:
 * enqueueing a download, looking up local paths for resource ids, and playing a downloaded video.
 * The first two need a logged-in user id and report NOT_LOGIN otherwise. Failures come back as
 * error results tagged PARAM_ERROR, DOWN_ERROR or ERROR. Unknown actions return false so the
 * bridge knows they were not handled.
 */
package com.taobao.tdvideo.before.webview.jsbridge;

import android.net.Uri;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.before.mycourse.DownloadHelper;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class WVDownloader extends WVApiPlugin {
    @Override
    public boolean execute(String action, String params, WVCallBackContext callbackContext) {
        if ("downloadFile".equals(action)) {
            downloadFile(params, callbackContext);
        } else if ("getDownloadFilePath".equals(action)) {
            getDownloadFilePaths(params, callbackContext);
        } else if ("playVideo".equals(action)) {
            playDownloadedVideo(params, callbackContext);
        } else {
            return false;
        }

        return true;
    }

    //下载文件
    private void downloadFile(String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();

        String id = Login.getUserId();
        if (TextUtils.isEmpty(id)) {
            result.setResult("NOT_LOGIN");
            callbackContext.error(result);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            // optString yields an empty string for missing keys, so absence and emptiness are
            // checked alike below; picUrl and shopName may stay empty.
            String courseId = jsonObject.optString("courseId");
            String title = jsonObject.optString("title");
            String url = jsonObject.optString("downUrl");
            String picUrl = jsonObject.optString("picUrl");
            String creator = jsonObject.optString("shopName");
            String resourceId = jsonObject.optString("resourceId");
            // courseId, title, downUrl and resourceId are required; if any one is empty, the
            // result is PARAM_ERROR without calling DownloadHelper.
            if (TextUtils.isEmpty(courseId) || TextUtils.isEmpty(title) || TextUtils.isEmpty(url) || TextUtils.isEmpty(resourceId)) {
                result.setResult("PARAM_ERROR");
                callbackContext.error(result);
            } else {
                long downloadId = DownloadHelper.enqueueDownload(mContext, courseId, title, url, picUrl, creator, resourceId);
                //下载成功
                if (downloadId > 0) {
                    result.addData("downloadId", String.valueOf(downloadId));
                    callbackContext.success(result);
                } else {
                    result.setResult("DOWN_ERROR");
                    callbackContext.error(result);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Malformed JSON or a throw from the enqueue also ends as DOWN_ERROR, not PARAM_ERROR.
            result.setResult("DOWN_ERROR");
            callbackContext.error(result);
        }
    }

    private String forceHttpUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            String scheme = uri.getScheme();
            if (!TextUtils.isEmpty(scheme) && "https".equals(scheme)) {
                url = url.replace("https", "http");
            }
        }
        return url;
    }

    /**
     * 获取下载文件的路径
     *
     * @param params          {"resourceIds" : [xxx, xxx, xxx]}
     * @param callbackContext {xxx : xxx, xxx : xxx}
     */
    private void getDownloadFilePaths(String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        String id = Login.getUserId();
        if (TextUtils.isEmpty(id)) {
            result.setResult("NOT_LOGIN");
            callbackContext.error(result);
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(params);
            JSONArray resourceIds = jsonObject.optJSONArray("resourceIds");
            // optJSONArray returns null when the key is missing or not an array, so that case
            // joins the empty one in PARAM_ERROR.
            if (resourceIds == null || resourceIds.length() == 0) {
                result.setResult("PARAM_ERROR");
                callbackContext.error(result);
            } else {
                String[] ids = new String[resourceIds.length()];
                for (int i = 0; i < resourceIds.length(); i++) {
                    ids[i] = resourceIds.getString(i);
                }
                Map<String, String> map = DownloadHelper.queryLocalPaths(mContext, ids);
                // Each id the helper returns becomes a result key, and a null path is sent as an
                // empty string; for example, {"r1":"/sdcard/a.mp4","r2":""} when r2 has no path.
                // Ids absent from the map are absent from the result.
                for (Map.Entry<String, String> entry : map.entrySet()) {
                    result.addData(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
                }
                callbackContext.success(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult("ERROR");
            callbackContext.error(result);
        }
    }

    /**
     * Needs no login, unlike the other two actions; a missing or empty path gives PARAM_ERROR,
     * otherwise success follows once playVideo returns.
     */
    private void playDownloadedVideo(String params, WVCallBackContext callbackContext) {
        WVResult result = new WVResult();
        try {
            JSONObject jsonObject = new JSONObject(params);
            String path = jsonObject.optString("path");
            if (path == null || path.length() == 0) {
                result.setResult("PARAM_ERROR");
                callbackContext.error(result);
            } else {
                DownloadHelper.playVideo(mContext, path);
                callbackContext.success(result);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result.setResult("ERROR");
            callbackContext.error(result);
        }
    }
}
