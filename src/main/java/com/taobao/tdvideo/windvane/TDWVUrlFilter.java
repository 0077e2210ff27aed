/*
 * Decides, for each URL a WindVane web view is about to load, whether native code handles it
 * instead of the page. Login page URLs open the native login UI. On success a login-success event
 * is dispatched and the page is reloaded; on cancel the page is only reloaded. Other URLs are
 * sorted by scheme: "tdvideo" links go to UrlHelper, http/https are returned as unprocessed so the
 * web view loads them, and any other scheme is handed to the system as a browsable VIEW intent.
 * The IEventService methods all forward to an EventServiceImpl built around this instance, which
 * is how the login callback dispatches its event.
 */
package com.taobao.tdvideo.windvane;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.urlintercept.WVURLInterceptData;
import android.taobao.windvane.urlintercept.WVURLIntercepterHandler;
import android.taobao.windvane.webview.IWVWebView;
import android.taobao.windvane.webview.WVWebView;

import com.alibaba.android.mvvm.event.EventServiceImpl;
import com.alibaba.android.mvvm.event.IEventInterceptor;
import com.alibaba.android.mvvm.event.IEventService;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.UrlHelper;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.UserEvent;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * web拦截处理类
 * Package : com.taobao.tdvideo.windvane
 */
public class TDWVUrlFilter implements WVURLIntercepterHandler, IEventService {

    /**
     * Built in the constructor with this instance as its argument and never reassigned, so every
     * forwarding method below works through the same delegate.
     */
    private IEventService eventServiceProxy;

    public TDWVUrlFilter() {
        eventServiceProxy = new EventServiceImpl(this);
    }


    @Override
    public boolean doURLIntercept(final Context context, final IWVWebView iwvWebView, String s, WVURLInterceptData.URLInfo urlInfo) {
        // Starts as true, so login URLs and non-web schemes count as consumed; only the plain
        // http/https branch resets it to false.
        boolean processed = true;
        if (s.contains("login.htm?") || s.contains("login.html?")) {
            UserLogin.loginWithUi(new CustomLoginCallBack(){
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Dispatched before the refresh, with no payload, through this object's event
                    // delegate.
                    dispatchRemoteEvent(UserEvent.LOAD_DATA_LOGIN_SUCCESS_EVENT,null);
                    if (iwvWebView instanceof WVWebView) {
                        WVWebView instance = ((WVWebView) iwvWebView);
                        // The refresh happens only if the web view is still alive; IWVWebView
                        // implementations that are not WVWebView are never refreshed.
                        if (instance.isAlive()) {
                            iwvWebView.refresh();
                        }
                    }
                }

                @Override
                public void onCancel() {
                    // Cancelling does the same alive-checked refresh but dispatches no event.
                    if (iwvWebView instanceof WVWebView) {
                        WVWebView instance = ((WVWebView) iwvWebView);
                        if (instance.isAlive()) {
                            iwvWebView.refresh();
                        }
                    }
                }
            });
        } else {
            //拦截外部scheme
            Uri uri = Uri.parse(s);
            String scheme = uri.getScheme();
            boolean scheme_legal = false;
            boolean local_scheme = false;

            if (scheme.equalsIgnoreCase("tdvideo")) {
                scheme_legal = true;
                local_scheme = true;
            } else if (scheme.equalsIgnoreCase("http") || scheme.equalsIgnoreCase("https")) {
                scheme_legal = true;
            }

            //外部scheme拦截后，直接跳转到目标地址
            if (!scheme_legal) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(s));
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                // Clearing component and selector keeps the intent implicit, so it resolves only
                // through its URL data and the BROWSABLE category.
                intent.setComponent(null);
                intent.setSelector(null);
                // Needed because the supplied context may not be an Activity, and starting an
                // activity from a non-Activity context requires a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    // If no installed app handles the scheme, the exception is swallowed and the
                    // URL still counts as processed, so the web view does not try to load it.
                    context.startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    // no app handles this scheme
                }
            } else if (local_scheme) {
                UrlHelper.openUrl(context, s);
            } else
                processed = false;
        }
        return processed;
    }

    /**
     * Each IEventService method from here down passes its arguments unchanged to the delegate and
     * returns its result.
     */
    @Override
    public void registerRemoteEvent(int... eventIds) {
        eventServiceProxy.registerRemoteEvent(eventIds);
    }

    @Override
    public void unregisterRemoteEvent(int... eventIds) {
        eventServiceProxy.unregisterRemoteEvent(eventIds);
    }

    @Override
    public void dispatchRemoteEvent(int eventId, Object obj) {
        eventServiceProxy.dispatchRemoteEvent(eventId, obj);
    }

    @Override
    public void addChildService(ILocalEventService eventService) {
        eventServiceProxy.addChildService(eventService);
    }

    @Override
    public List<WeakReference> getChildServices() {
        return eventServiceProxy.getChildServices();
    }

    @Override
    public void removeChildService(ILocalEventService eventService) {
        eventServiceProxy.removeChildService(eventService);
    }

    @Override
    public boolean dispatchRecurseDownward(int eventId, Object obj) {
        return eventServiceProxy.dispatchRecurseDownward(eventId, obj);
    }

    @Override
    public boolean dispatchRecurseUpward(int eventId, Object obj) {
        return eventServiceProxy.dispatchRecurseUpward(eventId, obj);
    }

    @Override
    public boolean dispatchLocalEvent(int eventId, Object object) {
        return eventServiceProxy.dispatchLocalEvent(eventId, object);
    }

    @Override
    public void destroy() {
        eventServiceProxy.destroy();
    }

    @Override
    public void addChildInterceptor(IEventInterceptor... eventInterceptor) {
        eventServiceProxy.addChildInterceptor(eventInterceptor);
    }

    @Override
    public void removeChildInterceptor(IEventInterceptor... eventInterceptor) {
        eventServiceProxy.removeChildInterceptor(eventInterceptor);
    }

    @Override
    public List<WeakReference> getChildInterceptors() {
        return eventServiceProxy.getChildInterceptors();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object obj) {
        // Always returns false, so this object never intercepts an event.
        return false;
    }
}
