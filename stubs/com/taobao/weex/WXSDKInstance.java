/* Stand-in for the Weex renderer SDK (com.taobao.weex, not served by any registry). There is no JS
 * engine: a render (from a bundle URL, fetched off the main thread, or from a bundle's text) builds
 * the page's root view on the main thread and reports it to the render listener with onViewCreated
 * and onRenderSuccess, as the real renderer does; an instance renders once. An empty URL, no
 * network, or a bundle that can't be fetched reports onException("wx_network_error"), an empty
 * bundle text onException("wx_create_instance_error"). The page's modules are reached through
 * WXModuleManager.callModuleMethod with this instance's id. */
package com.taobao.weex;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.utils.WXLogUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Each instance takes the next id from a shared counter and registers itself with WXSDKManager;
 * destroy removes it from the manager and drops its modules. A URL render checks connectivity,
 * fetches the bundle on its own thread, and then calls render. Render uses the bundle text only to
 * check that it is not empty before it posts the view build to the main thread. The posted build
 * and the posted error reports both check the destroyed flag when they run, so a destroy that
 * comes in between keeps them from reaching the listener.
 */
public class WXSDKInstance {
    private static final AtomicInteger sInstanceIds = new AtomicInteger();

    public interface NestedInstanceInterceptor {
        void onCreateNestInstance(WXSDKInstance instance, View container);
    }

    private final String mInstanceId;
    private final Context mContext;
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IWXRenderListener mRenderListener;
    private RenderContainer mRenderContainer;
    private View mContainerView;
    private ComponentObserver mComponentObserver;
    private NestedInstanceInterceptor mNestedInstanceInterceptor;
    private WXVContainer mRootComponent;
    private String mBundleUrl;
    private Map<String, Object> mOptions;
    private String mInitData;
    private boolean mTrackComponent;
    private int mMaxDeepLayer;
    private boolean mDestroyed;
    private boolean mRendered;

    public WXSDKInstance(Context context) {
        mContext = context;
        mInstanceId = String.valueOf(sInstanceIds.incrementAndGet());
        WXSDKManager.getInstance().addInstance(this);
    }

    public String getInstanceId() {
        return mInstanceId;
    }

    public Context getContext() {
        return mContext;
    }

    public void registerRenderListener(IWXRenderListener listener) {
        mRenderListener = listener;
    }

    public void setRenderContainer(RenderContainer container) {
        mRenderContainer = container;
    }

    public void setComponentObserver(ComponentObserver observer) {
        mComponentObserver = observer;
    }

    public ComponentObserver getComponentObserver() {
        return mComponentObserver;
    }

    public void setNestedInstanceInterceptor(NestedInstanceInterceptor interceptor) {
        mNestedInstanceInterceptor = interceptor;
    }

    public void setTrackComponent(boolean trackComponent) {
        mTrackComponent = trackComponent;
    }

    public void setMaxDeepLayer(int maxDeepLayer) {
        mMaxDeepLayer = maxDeepLayer;
    }

    public String getBundleUrl() {
        return mBundleUrl;
    }

    public Map<String, Object> getOptions() {
        return mOptions;
    }

    public WXComponent getRootComponent() {
        return mRootComponent;
    }

    public View getContainerView() {
        return mContainerView;
    }

    public void renderByUrl(final String pageName, final String url, final Map<String, Object> options,
                            final String jsonInitData, final WXRenderStrategy flag) {
        mBundleUrl = url;
        mOptions = options;
        mInitData = jsonInitData;
        if (TextUtils.isEmpty(url)) {
            postException("wx_network_error", "bundle url is empty");
            return;
        }
        NetworkInfo network = ((ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            // the bundle cannot be fetched
            postException("wx_network_error", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String bundle = fetch(url);
                if (bundle == null) {
                    postException("wx_network_error", null);
                } else {
                    render(pageName, bundle, options, jsonInitData, flag);
                }
            }
        }, "weex-bundle").start();
    }

    /** The bundle's text, or null when the address doesn't answer it. */
    private static String fetch(String url) {
        try {
            URLConnection connection = new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // an HTTP error (a 404, say) throws here
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } catch (IOException e) {
            WXLogUtils.d("WXSDKInstance", "bundle " + url + " not fetched: " + e);
            return null;
        }
    }

    public void render(String pageName, String template, Map<String, Object> options,
                       String jsonInitData, WXRenderStrategy flag) {
        if (mBundleUrl == null && options != null && options.get("bundleUrl") != null) {
            mBundleUrl = String.valueOf(options.get("bundleUrl"));
        }
        mOptions = options;
        mInitData = jsonInitData;
        if (TextUtils.isEmpty(template)) {
            postException("wx_create_instance_error", "template is empty!");
            return;
        }
        postRender();
    }

    public void render(String template, Map<String, Object> options, String jsonInitData) {
        render("default", template, options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
    }

    private void postRender() {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (mDestroyed || mRendered) {
                    return;
                }
                mRendered = true;
                FrameLayout container = mRenderContainer != null ? mRenderContainer : new RenderContainer(mContext);
                if (mRootComponent != null) {
                    mRootComponent.destroy();
                }
                container.removeAllViews();
                mRootComponent = new RootComponent(WXSDKInstance.this);
                mRootComponent.createView();
                container.addView(mRootComponent.getHostView(), new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                mContainerView = container;
                WXLogUtils.d("WXSDKInstance", "instance " + mInstanceId + " rendered " + mBundleUrl);
                IWXRenderListener listener = mRenderListener;
                if (listener != null) {
                    listener.onViewCreated(WXSDKInstance.this, container);
                }
                listener = mRenderListener;
                if (listener != null && !mDestroyed) {
                    listener.onRenderSuccess(WXSDKInstance.this, container.getWidth(), container.getHeight());
                }
            }
        });
    }

    private void postException(final String errCode, final String msg) {
        mMainHandler.post(new Runnable() {
            @Override
            public void run() {
                IWXRenderListener listener = mRenderListener;
                if (!mDestroyed && listener != null) {
                    listener.onException(WXSDKInstance.this, errCode, msg);
                }
            }
        });
    }

    public void onActivityCreate() {
    }

    public void onActivityStart() {
    }

    public void onActivityResume() {
    }

    public void onActivityPause() {
    }

    public void onActivityStop() {
    }

    public void onActivityDestroy() {
        destroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        return false;
    }

    /** Back is offered to the page's script, which is absent here, so it is never taken. */
    public boolean onBackPressed() {
        return false;
    }

    public boolean isDestroy() {
        return mDestroyed;
    }

    public void destroy() {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        if (mRootComponent != null) {
            mRootComponent.destroy();
            mRootComponent = null;
        }
        mRenderListener = null;
        WXSDKManager.getInstance().removeInstance(this);
        com.taobao.weex.bridge.WXModuleManager.destroyInstanceModules(mInstanceId);
    }

    /** The page's root element ("_root"): a plain container filling the render view. */
    private static class RootComponent extends WXVContainer<FrameLayout> {
        RootComponent(WXSDKInstance instance) {
            super(instance, new WXDomObject("_root", "div"), null);
        }

        @Override
        protected FrameLayout initComponentHostView(Context context) {
            return new FrameLayout(context);
        }
    }
}
