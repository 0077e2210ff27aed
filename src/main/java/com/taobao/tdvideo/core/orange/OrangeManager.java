/*
 * Reads string settings from one remote configuration namespace, held in appkey, through the
 * OrangeConfig singleton. Each getter fetches the whole map again and returns null when the map or
 * the key is absent. The exceptions are the class, study and search URLs, which fall back to
 * built-in defaults instead. fetchConfig and reloadConfig make the same lookup and discard its
 * result.
 */
package com.taobao.tdvideo.core.orange;

import android.text.TextUtils;

import com.taobao.orange.OrangeConfig;

import java.net.URLEncoder;
import java.util.Map;

public class OrangeManager {
    /**
     * The namespace passed to every lookup here; it is not final, so reassigning it changes what
     * all getters read.
     */
    static String appkey = "APP_Configure";

    public static void fetchConfig() {
        OrangeConfig.getInstance().getConfigs(appkey);
    }

    public static void reloadConfig() {
        OrangeConfig.getInstance().getConfigs(appkey);
    }

    public static String getShareUrlHost() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(appkey);
        String result = null;
        if (configs != null) {
            result = configs.get("ShareUrlNewHost");
        }
        return result;
    }

    public static String getWanXiangH5Url() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(appkey);
        String result = null;
        if (configs != null) {
            result = configs.get("WanXiangH5Url");
        }
        return result;
    }

    public static String getWeexIndexUrl() {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(appkey);
        String result = null;
        if (configs != null) {
            result = configs.get("weexIndexUrl");
        }
        return result;
    }

    public static String getWeexClassUrl(String classId) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(appkey);
        String result = null;
        if (configs != null) {
            result = configs.get("weexClassUrl");
        }
        // An empty or missing configured value is replaced by the built-in template, so the class
        // id is always appended to a non-empty prefix.
        if (TextUtils.isEmpty(result)) {
            result = "https://ossgw.alicdn.com/tbdaxue/app/weex/classDetails/0.0.1/index.js?wh_weex=true&hidenavbar=true&classId=";
        }
        // Appended without encoding; a null classId becomes the text "null".
        result += classId;
        return result;
    }

    public static String getWeexStudyUrl() {
        // Uses the library's default-value lookup rather than reading the map and testing for
        // emptiness.
        return OrangeConfig.getInstance().getConfig(appkey, "weexStudyUrl", "http://tbdxnativeerror.com?_wx_tpl=http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js");
    }

    /**
     * classId is not used, so the result depends only on configuration.
     */
    public static String getWeexSearchUrl(String classId) {
        Map<String, String> configs = OrangeConfig.getInstance().getConfigs(appkey);
        String result = null;
        if (configs != null) {
            result = configs.get("weexSearchUrl");
        }
        if (TextUtils.isEmpty(result)) {
            String templateUrl = "https://ossgw.alicdn.com/tbdaxue/app/weex/search/0.0.1/search.js";
            // The template address is URL-encoded so it travels as a single query parameter value.
            result = "https://market.m.taobao.com/markets/daxue/search/list?hidenavbar=true&_wx_tpl=" + URLEncoder.encode(templateUrl);
        }
        return result;
    }

    /**
     * Same as getWeexSearchUrl.
     */
    public static String getSearchUrl(String classId) {
        return getWeexSearchUrl(classId);
    }

    /**
     * Same as getShareUrlHost.
     */
    public static String getShareHost() {
        return getShareUrlHost();
    }
}
