/*
 * Hosts a Weex page inside an activity whose onCreate runs through PermissionAspect's around
 * advice, and the closure then calls onCreate_aroundBody0. That body builds the views, creates the
 * SDK instance, takes the bundle URL from the intent, and then either renders or shows the error
 * mask. rendeWeex loads the bundle by URL or from assets, and registers the activity with EventBus
 * once. Render callbacks put the rendered view into mContainer and hide the loading mask, while
 * network errors show the error state. A RefreshModel event rebuilds the SDK instance and renders
 * again, and the lifecycle callbacks are forwarded to whichever instance is current.
 */
package com.taobao.tdvideo.weex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.core.utils.NetWorkUtils;
import com.taobao.tdvideo.weex.module.RefreshModel;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageWeexActivity extends TDBaseActivity implements IWXRenderListener {

    /**
     * Filled in by ajc$preClinit from the static initializer, so it is set before onCreate builds
     * a join point from it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    NoDataMaskView noDate;
    Context context;
    private FrameLayout mContainer;
    WXSDKInstance mWXSDKInstance;
    private Map<String, Object> options;

    /**
     * onCreate replaces this with the intent extra or, when that is null or empty, a fixed http
     * default, so rendeWeex sees a non-null value.
     */
    private String mBundleUrl ="";

    static {
        ajc$preClinit();
    }

    // Builds the static join point describing the execution of onCreate.
    private static void ajc$preClinit() {
        Factory factory = new Factory("PageWeexActivity.java", PageWeexActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.weex.PageWeexActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 66);
    }

    /**
     * Passes the page location under the "_wx_tpl" extra, which onCreate reads back. A null or
     * empty uri makes the page fall back to the default bundle.
     */
    public static void start(Context context, String uri) {
        Intent intent = new Intent(context, PageWeexActivity.class);
        intent.putExtra("_wx_tpl", uri);
        context.startActivity(intent);
    }

    /**
     * This is static, so it reaches the superclass onCreate through super$onCreate. The views are
     * looked up before the SDK instance is created, because the render callbacks use mContainer
     * and noDate.
     */
    static final void onCreate_aroundBody0(final PageWeexActivity activity, Bundle savedInstanceState,
                                           JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.firstpage_weex_activity);
        activity.context = activity;
        activity.mContainer = ((FrameLayout) activity.findViewById(R.id.fragment_container));
        activity.noDate = (NoDataMaskView) activity.findViewById(R.id.weex_nodate);
        activity.noDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A retry click re-renders only when the network is up, but it restarts the
                // loading mask either way.
                if (activity.noDate.isRetry()) {
                    if(NetWorkUtils.isNetworkAvailable(activity.context)){
                        activity.rendeWeex();
                    }
                    activity.noDate.startLoading(10000L);
                }
            }
        });
        // The mask stays visible until a render or refresh succeeds or onException hides it.
        activity.noDate.startLoading();

        ((RelativeLayout) activity.findViewById(R.id.img_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });

        activity.mWXSDKInstance = new AliWXSDKInstance(activity);
        activity.mWXSDKInstance.registerRenderListener(activity);

        activity.mBundleUrl = activity.getIntent().getStringExtra("_wx_tpl");
        if (TextUtils.isEmpty(activity.mBundleUrl)) {
            activity.mBundleUrl = "http://static.example/app/weex/index/default/weexApp.weex.js";
        }

        // The same options map goes to every rendeWeex call, including renders made after
        // loadWXfromLocal swaps the instance.
        activity.options = new HashMap<>();
        activity.options.put("bundleUrl", activity.mBundleUrl);

        // With no network nothing is rendered and EventBus is not registered, so the retry click
        // becomes the only way to render.
        if (NetWorkUtils.isNetworkAvailable(activity.context)) {
            activity.rendeWeex();
        } else {
            activity.noDate.finish();
            activity.noDate.showError("");
        }
    }

    // The body of onCreate runs through the permission aspect's around advice.
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        try {
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The order must match what PageWeexActivity$AjcClosure1.run casts out of the state
            // array.
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new PageWeexActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // The unchecked generic cast in rethrow$ lets any Throwable, checked ones included,
            // propagate unwrapped. Its return type only allows the caller to write throw.
            throw rethrow$(throwable);
        }
    }

    final void rendeWeex() {
        if(mBundleUrl.startsWith("http")) {
            mWXSDKInstance.renderByUrl(mBundleUrl, mBundleUrl, options, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }else {
            mWXSDKInstance.render(mBundleUrl,
                    WXFileUtils.loadAsset(mBundleUrl, this), options, null,
                    WXRenderStrategy.APPEND_ASYNC);
        }
        // rendeWeex runs again on every retry and refresh, and EventBus throws if the same
        // subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStart();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityPause();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(WXSDKInstance instance, View view) {
        // The old view is cleared first, so a re-render with a replaced instance does not stack
        // pages in the container.
        mContainer.removeAllViews();
        mContainer.addView(view);
    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        // The mask is hidden only when it is not in its retry state.
        if (!noDate.isRetry()) {
            noDate.finish();
        }
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        if (!noDate.isRetry()) {
            noDate.finish();
        }
    }

    public class RefreshBroadcastReceiver extends BroadcastReceiver {

        PageWeexActivity activity;

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("DEBUG_INSTANCE_REFRESH".equals(intent.getAction())) {
                activity.loadWXfromLocal(true);
            }

        }
    }

    @Override
    public void onException(WXSDKInstance instance, String errCode, String msg) {
        // Only the network error code switches the mask to its error state; other exceptions leave
        // it unchanged.
        if (TextUtils.equals(errCode, "wx_network_error")) {
            noDate.finish();
            noDate.showError("");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshModel model) {
        // EventBus delivers this on the main thread, and only a refreshed model triggers a reload.
        if (model.getRefreshed()) {
            loadWXfromLocal(true);
        }
    }

    /**
     * When reload is true, the current instance is destroyed and replaced by a new one with its
     * own render container, listener and component tracking. The render is posted to mContainer's
     * queue, so it runs on a later UI pass with the same mBundleUrl and options.
     */
    private void loadWXfromLocal(boolean reload) {

        if (reload && mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }

        if (mWXSDKInstance == null) {
            RenderContainer renderContainer = new RenderContainer(this);
            mWXSDKInstance = new AliWXSDKInstance(this);
            mWXSDKInstance.setRenderContainer(renderContainer);
            mWXSDKInstance.registerRenderListener(this);
            mWXSDKInstance.setTrackComponent(true);
        }

        mContainer.post(new Runnable() {
            @Override
            public void run() {
                Rect outRect = new Rect();
                getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);

                rendeWeex();
            }
        });

    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static onCreate body call the superclass onCreate, which it cannot reach with super
     * directly.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
