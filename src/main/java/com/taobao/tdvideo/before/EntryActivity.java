/*
 * Routes an incoming deep link or scheme URL to a screen and then closes itself without a
 * transition animation. The URL comes from the intent data, or else from the extra set by start.
 * With no URL it opens the splash screen. A URL containing a key of the static route table opens
 * the mapped activity, with its query parameters as string extras. Otherwise the foreground check
 * picks between resolving web links through the resource locator service and handing the URL to
 * the main activity.
 */
package com.taobao.tdvideo.before;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.resourcelocator.IResourceLocator;
import com.alibaba.android.resourcelocator.datatype.LocateResult;
import com.taobao.tdvideo.before.splash.SplashActivity;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.utils.StringUtils;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.video.LiveDetailActivity;

import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class EntryActivity extends TDBaseActivity {

    private static final String EXTRA_SCHEME_URL = "extra_scheme_url";
    /**
     * Keys match anywhere in the URL, not only as a prefix. HashMap order is unspecified, so if
     * several keys matched, whichever entry comes first would win.
     */
    private static HashMap<String, Class<? extends Activity>> routerMap;

    static {
        routerMap = new HashMap<>();
        routerMap.put("com.taobao.tdvideo/live", LiveDetailActivity.class);
    }

    public static void start(Context context, String schemeUrl) {

        Intent i = new Intent(context, EntryActivity.class);
        i.putExtra(EXTRA_SCHEME_URL, schemeUrl);
        context.startActivity(i);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Routing finishes synchronously here, so finishing right after leaves no blank screen
        // behind.
        switchActivity(getIntent());
        finish();
        overridePendingTransition(0, 0);
    }

    /*******************
     * 路由打开页面方式 *
     *******************/
    private void switchActivity(Intent intent) {

        String scheme = intent.getDataString();
        if (TextUtils.isEmpty(scheme)) {
            scheme = intent.getStringExtra(EXTRA_SCHEME_URL);
        }
        if (TextUtils.isEmpty(scheme)) {
            startSplash();
            return;
        }

        String params = "";
        int index;
        index = scheme.lastIndexOf("?");
        if (index > 0) {
            params = scheme.substring(index + 1, scheme.length());
        }

        Set<Map.Entry<String, Class<? extends Activity>>> set = routerMap.entrySet();

        for (Map.Entry<String, Class<? extends Activity>> entry : set) {
            if (scheme.contains(entry.getKey())) {
                jumpToScheme(entry.getValue(), params);
                return;
            }
        }

        // Unmatched URLs go to the locator only while the app already has a live task; otherwise
        // the main screen receives the URL as intent data.
        if (isRunningForeground(this)) {
            handleResourceLocator(scheme);
        } else {
            startMain(scheme);
        }
    }

    private void jumpToScheme(Class<? extends Activity> activityClass, String params) {

        try {
            Intent intent = new Intent(this, activityClass);
            if (!TextUtils.isEmpty(params)) {
                for (String param : params.split("&")) {
                    // The limit of 2 keeps any further '=' inside the value, so "t=a%20b" becomes
                    // extra t="a b"; a key without '=' gets an empty string.
                    String[] kv = param.split("=", 2);
                    intent.putExtra(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], "utf-8") : "");
                }
            }

            if (isRunningForeground(this)) {
                startActivity(intent);
            } else {
                // When the app was not already running, the main screen is placed beneath the
                // target so that Back lands there instead of leaving the app.
                startActivities(new Intent[]{new Intent(this, MainActivity.class), intent});
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The splash is started only when nothing of the app is on screen, so a foreground
            // user stays where they were.
            if (!isRunningForeground(this)) {
                startSplash();
            }
        }
    }

    public void startMain(String scheme) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.parse(scheme));
        startActivity(intent);
    }

    public void startSplash() {
        startActivity(new Intent(this, SplashActivity.class));
    }

    private void gotoActivity(Intent intent) {
        String data = intent.getData().toString().substring(10);
        String moudle = data.split("/")[0].toString();
        String scheme = data.split("/")[1].toString();

        String action = scheme.split("\\?")[0].toString();
        data = scheme.split("\\?")[1].toString();

        Map<String, String> params = StringUtils.parseQuery(data);
    }

    private boolean isRunningForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(ACTIVITY_SERVICE);
        // Inspects only the top task and reads its base activity package.
        ActivityManager.RunningTaskInfo task = am.getRunningTasks(1).get(0);
        ComponentName cn = task.baseActivity;
        String currentPackageName = cn.getPackageName();
        return currentPackageName != null && currentPackageName.equals(getPackageName())
                && task.numActivities > 1;
    }

    private void handleResourceLocator(String data) {
        // Only strings starting with "http" are handled; anything else opens nothing.
        if (!TextUtils.isEmpty(data) && (data.startsWith("http") || data.startsWith("https"))) {

            Bundle configBundle = new Bundle();
            configBundle.putBoolean("showLeft", true);

            // The raw URL is appended as param1 of the hybrid page route without further encoding.
            String url = "tdvideo://page.td/page/openHybrid?param1=" + data;
            IResourceLocator mResourceLocator = (IResourceLocator) ServiceProxyFactory.getProxy()
                    .getService("service_resource_locator");
            LocateResult locateResult = mResourceLocator.locateResource(url, false, null);
            // On a failed lookup nothing is started, yet the entry activity still finishes.
            if (locateResult.success) {
                Intent targetIntent = locateResult.intent;
                targetIntent.putExtras(configBundle);
                startActivity(targetIntent);
            }
        }
    }
}
