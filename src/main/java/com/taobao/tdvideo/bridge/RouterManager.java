/*
 * Static entry points that open specific app screens; most hand off to the target activity's own
 * start method. openFeatureIntro builds a tdvideo hybrid URL around a configured web address and
 * resolves it through a resource locator service fetched by name. startIntentUri parses an
 * intent-style URI and launches it, reporting whether an app handled it.
 */
package com.taobao.tdvideo.bridge;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.before.webview.hybrid.HybridCompat;
import com.taobao.tdvideo.core.orange.OrangeManager;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.ReeditQuestionDetailActivity;

import java.net.URISyntaxException;

public class RouterManager {

    /**
     * 讲师/回答 的主页
     */
    public static void openAnswererProfile(Context context, String scheme) {
        AnswererProfileActivity.start(context, scheme);
    }

    /**
     *  问题详情页
     */
    public static void openQuestionDetail(Context context, String scheme) {
        QuestionDetailActivity.start(context, scheme);
    }

    /**
     * 打开 Hybrid 页面
     */
    public static void openHybridPage(Context context, String bundleUrl) {
        HybridCompat.open(context, bundleUrl);
    }

    /**
     * 功能介绍
     */
    public static void openFeatureIntro(Context context) {
        String url = OrangeManager.getWanXiangH5Url();
        Bundle extras = new Bundle();
        extras.putBoolean("showLeft", true);
        extras.putString("courseTitle", "功能介绍");
        extras.putString("title", "阿里万象");
        // Falls back to the built-in address when no URL is configured. The URL is appended
        // unencoded as param1, so any "&" in it would split into further parameters.
        url = "tdvideo://page.td/page/openHybrid?param1=" + (TextUtils.isEmpty(url) ? "https://h5.m.taobao.com/alicare/index.html?from=wx_taobaodaxue_wd&febu=wx" : url);

        // The locator service is looked up by name at call time and cast; nothing here handles a
        // missing service.
        IResourceLocator locator = (IResourceLocator) ServiceProxyFactory.getProxy().getService("service_resource_locator");
        LocateResult result = locator.locateResource(url, false, null);
        // Starts nothing when the locator fails to resolve, and the caller is not told.
        if (result.success) {
            Intent intent = result.intent;
            intent.putExtras(extras);
            context.startActivity(intent);
        }
    }

    /**
     * 直播 详情页
     */
    public static void openLiveDetail(Context context, String scheme) {
        LiveDetailActivity.start(context, scheme);
    }

    public static boolean startIntentUri(Context context, String url) {
        boolean success = false;
        Intent intent = null;
        try {
            // From API 22 the parse flag also accepts android-app: URIs as well as intent: ones;
            // older releases parse only the intent scheme form.
            intent = Intent.parseUri(url, Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1 ? Intent.URI_ANDROID_APP_SCHEME : Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            e.printStackTrace();
            return false;
        }
        // Limits matches to browsable activities and drops any component or selector the URI
        // named, so only the action and data select the target.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        try {
            // Set true before the start and reset only on ActivityNotFoundException; other
            // exceptions from startActivity propagate to the caller.
            success = true;
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.debugWithCaller("No application can handle " + url);
            success = false;
        }
        return success;
    }

    /**
     * Passes the question and its reply count straight to the re-edit screen's start method.
     */
    public static void openReeditQuestion(Context context, ReplyInfo.ReplyQuestion replyQuestion, int replyCount) {
        ReeditQuestionDetailActivity.start(context, replyQuestion, replyCount);
    }

}
