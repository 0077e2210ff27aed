/*
 * Routes URLs to native screens using a static table that maps URL fragments to activity classes.
 * canRouterScheme and openScheme walk the same table with the same contains test, so any URL the
 * first accepts, the second tries to open. Query parameters are copied into the launched intent as
 * decoded string extras, along with the full URL. HashMap iteration order is unspecified, so if a
 * URL contains several keys, which activity opens does not follow the order they were put in.
 * Plain URLs open in HybridActivity, and Weex template URLs open in PageWeexActivity.
 */
package com.taobao.tdvideo.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.taobao.windvane.fragment.WVWebViewFragment;
import android.text.TextUtils;

import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.taobao.tdvideo.core.router.IRouterHelper;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.weex.PageWeexActivity;
import com.taobao.tdvideo.weex.WeexWrapperActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class RouterHelperImpl implements IRouterHelper {

    /**
     * Keys are matched with String.contains anywhere in the URL, not as a prefix or an exact path;
     * a key like "wh_weex=true" matches on a query parameter.
     */
    private static HashMap<String, Class<? extends Activity>> schemeActivities = new HashMap<String, Class<? extends Activity>>();

    static {
        schemeActivities.put("/markets/daxue/live/share", LiveDetailActivity.class);
        schemeActivities.put("/markets/daxue/wendao-lecturer-share", AnswererProfileActivity.class);
        schemeActivities.put("_wx_tpl", WeexWrapperActivity.class);
        schemeActivities.put("/markets/daxue/wendao-question-share", QuestionDetailActivity.class);
        schemeActivities.put("tdvideo://page.td/page/openHybrid", HybridActivity.class);
        schemeActivities.put("wh_weex=true", WeexWrapperActivity.class);
    }

    @Override
    public boolean canRouterScheme(String url) {
        if (!TextUtils.isEmpty(url)) {
            for (Map.Entry<String, Class<? extends Activity>> entry : schemeActivities.entrySet()) {
                if (url.contains(entry.getKey())) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean openScheme(Context context, String scheme) {
        if (!TextUtils.isEmpty(scheme)) {
            String params = "";
            int paramsStart = scheme.indexOf("?");
            if (paramsStart > 0) {
                params = scheme.substring(paramsStart + 1, scheme.length());
            }
            for (Map.Entry<String, Class<? extends Activity>> entry : schemeActivities.entrySet()) {
                if (scheme.contains(entry.getKey())) {
                    openActivityWithParams(context, entry.getValue(), params, scheme);
                    // True only means a target matched; failures while launching are swallowed
                    // inside openActivityWithParams and still report true.
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void openUrl(Context context, String url) {
        Intent intent = new Intent(context, HybridActivity.class);
        intent.putExtra(WVWebViewFragment.URL, url);
        intent.putExtra("showLeft", true);
        // A non-Activity context cannot start an activity without NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void LoadWeexDevTool(Context context, String tplUrl) {
        if (!TextUtils.isEmpty(tplUrl)) {
            Intent intent = new Intent(context, PageWeexActivity.class);
            intent.putExtra("_wx_tpl", tplUrl);
            // Added unconditionally here, unlike openUrl, which adds it only for non-Activity
            // contexts.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    private void openActivityWithParams(Context context, Class<? extends Activity> targetCls, String params, String url) {
        try {
            Intent intent = new Intent(context, targetCls);

            if (!TextUtils.isEmpty(params)) {
                // Example: "a=1&u=k=v&b=x%20y" yields extras a="1", u="k=v" (limit 2 keeps later
                // '=' in the value), b="x y". A repeated key keeps its last value.
                String[] pairs = params.split("&");
                for (String pair : pairs) {
                    // a parameter without "=" carries no value and is skipped
                    String[] keyValue = pair.split("=", 2);
                    if (keyValue.length < 2) {
                        continue;
                    }
                    // URLDecoder also turns '+' into a space; a malformed escape throws and is
                    // caught below, so nothing opens.
                    intent.putExtra(keyValue[0], URLDecoder.decode(keyValue[1], "utf-8"));
                }
                // Set only when there were query parameters, so the target cannot rely on it for
                // URLs without "?".
                intent.putExtra("original_target_url", url);
            }

            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }

            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
