/*
 * Opens the native course search screen from a web page. The "searchCourse" action reads a keyword
 * from the JSON params and starts CourseSearchActivity with that keyword as an extra.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.content.Intent;
import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVResult;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.tdvideo.main.search.CourseSearchActivity;

public class DXSearchModule extends WVApiPlugin {

    @Override
    public boolean execute(String action, String params, WVCallBackContext wvCallBackContext) {
        boolean result = false;
        if ("searchCourse".equals(action)) {
            searchHandler(params, wvCallBackContext);
            result = true;
        }
        return result;
    }

    private void searchHandler(String params, WVCallBackContext callback) {
        // Params that cannot be read as a JSON object throw here; the catch reports an error and
        // returns, so success is not sent.
        try {
            String courseKeyWord = JSON.parseObject(params).getString("courseKeyWord");
            // An empty or missing keyword skips navigation but still reaches the success callback
            // below.
            if(!TextUtils.isEmpty(courseKeyWord)){
                GoToSearchFragment(courseKeyWord);
            }
        } catch (Exception e) {
            callback.error();
            return;
        }

        //提供参数，回调给JS
        WVResult result = new WVResult();
        callback.success(result);
    }

    /**
     * Starts the search activity from the plugin context, passing the keyword under the
     * "courseKeyWord" extra.
     */
    public void GoToSearchFragment(String courseKeyWord){
        Intent searchSerchFragment =
                new Intent(mContext, CourseSearchActivity.class);
        searchSerchFragment.putExtra("courseKeyWord",courseKeyWord);
        mContext.startActivity(searchSerchFragment);
    }
}
