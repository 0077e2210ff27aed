/*
 * Decides, for each URL a web view is about to load, whether the app handles it natively or lets
 * the page load it. Login page URLs open the native login flow. When login succeeds, remote event
 * 3001 is dispatched and the web view is refreshed if it is still alive. Other URLs go to
 * RouterHelper first, then by scheme: unknown schemes go to any app that can view them, tdvideo
 * goes to UrlHelper, and http/https are left to the web view. Every IEventService method except
 * onInterceptEvent forwards to one EventServiceImpl built around this instance.
 */
package com.taobao.tdvideo.before.windvane;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.urlintercept.WVURLInterceptData;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.android.mvvm.event.EventServiceImpl;
import com.alibaba.android.mvvm.event.IEventInterceptor;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.core.external.UrlHelper;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.router.RouterHelper;

import java.lang.ref.WeakReference;
import java.util.List;

public class TDWVUrlFilter implements WVURLIntercepterHandler, IEventService {

    /**
     * Created with this instance as its owner, and backs every IEventService call below, so remote
     * events dispatched from the login callback flow through it.
     */
    private IEventService eventService = new EventServiceImpl(this);

    @Override
    public boolean doURLIntercept(final Context context, final IWVWebView webView, String url, WVURLInterceptData.URLInfo urlInfo) {

        if (url.contains("login.htm?") || url.contains("login.html?") ) {
            UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                @Override
                public void onSuccess() {
                    // Runs the base callback's success handling before the event dispatch and
                    // refresh below.
                    super.onSuccess();
                    TDWVUrlFilter.this.dispatchRemoteEvent(3001, null);
                    // The two web view types expose liveness under different method names. A
                    // refresh happens only while the view is alive, since login can finish after
                    // the page has gone.
                    if (webView instanceof WVWebView) {
                        if (((WVWebView) webView).isAlive()) {
                            webView.refresh();
                        }
                    } else if (webView instanceof WVUCWebView) {
                        if (((WVUCWebView) webView).isLive()) {
                            webView.refresh();
                        }
                    }
                }
            });
            // Returns at once, before login completes, so the web view never loads the login URL
            // itself.
            return true;
        }

        // 优先路由匹配，然后再是 http 或者 https
        if (RouterHelper.canRouterScheme(url)) {
            // A URL matched by the router is consumed or not according to whether openScheme found
            // a target.
            return RouterHelper.openScheme(context, url);
        } else {
            String scheme = Uri.parse(url).getScheme();
            // tdvideo is counted with http/https here only so that it skips the external
            // ACTION_VIEW path below.
            boolean isH5 = scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https") || scheme.equalsIgnoreCase("tdvideo");
            if (!isH5) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // Only activities with the browsable category can match, and any component or
                // selector is cleared, so the target is resolved from the URL data alone.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                // Needed because the context passed in is not known to be an Activity.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // 没有可以处理该链接的应用
                }
                // Reports the URL as handled even when no app could open it, so the web view drops
                // it silently.
                return true;
            }

            if (scheme.equalsIgnoreCase("tdvideo")) {
                UrlHelper.openUrl(context, url);
                return true;
            } else {
                // http/https URLs not claimed by the router fall through to normal web view
                // loading.
                return false;
            }
        }
    }

    @Override
    public void registerRemoteEvent(int... events) {
        eventService.registerRemoteEvent(events);
    }

    @Override
    public void unregisterRemoteEvent(int... events) {
        eventService.unregisterRemoteEvent(events);
    }

    @Override
    public void dispatchRemoteEvent(int event, Object data) {
        eventService.dispatchRemoteEvent(event, data);
    }

    @Override
    public void addChildService(ILocalEventService subService) {
        eventService.addChildService(subService);
    }

    @Override
    public List<WeakReference> getChildServices() {
        return eventService.getChildServices();
    }

    @Override
    public void removeChildService(ILocalEventService subService) {
        eventService.removeChildService(subService);
    }

    @Override
    public boolean dispatchRecurseDownward(int event, Object data) {
        return eventService.dispatchRecurseDownward(event, data);
    }

    @Override
    public boolean dispatchRecurseUpward(int event, Object data) {
        return eventService.dispatchRecurseUpward(event, data);
    }

    @Override
    public boolean dispatchLocalEvent(int event, Object data) {
        return eventService.dispatchLocalEvent(event, data);
    }

    @Override
    public void destroy() {
        eventService.destroy();
    }

    @Override
    public void addChildInterceptor(IEventInterceptor... childInterceptor) {
        eventService.addChildInterceptor(childInterceptor);
    }

    @Override
    public void removeChildInterceptor(IEventInterceptor... childInterceptor) {
        eventService.removeChildInterceptor(childInterceptor);
    }

    @Override
    public List<WeakReference> getChildInterceptors() {
        return eventService.getChildInterceptors();
    }

    @Override
    public boolean onInterceptEvent(int event, Object data) {
        // Never intercepts, so every event passes on to the delegate's normal handling.
        return false;
    }
}
