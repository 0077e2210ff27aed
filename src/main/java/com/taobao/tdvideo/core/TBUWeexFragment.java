/*
 * Hosts a Weex page inside a support Fragment. The static factories pack a template or a
 * bundle/render URL pair, plus options, into the fragment arguments and add the fragment under a
 * tag; onActivityCreated reads them back, lazily creates the SDK instance and starts rendering.
 * Rendering runs through startRenderByTemplate or startRenderByUrl into render, and the SDK
 * answers through WXRenderCallback, which places the render view, hides the progress bar and
 * classifies errors before handing them to an optional WXRenderListenerAdapter. The instance, root
 * view and remembered URLs, template, options and init data are shared by reload, replace, the
 * error-view retry and the lifecycle callbacks, which forward lifecycle, menu, back and result
 * events to the instance.
 */
package com.taobao.tdvideo.core;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWXSDKInstance;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.aliweex.IConfigAdapter;
import com.alibaba.aliweex.cache.PackageCache;
import com.alibaba.aliweex.plugin.MtopPreloader;
import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;
import com.taobao.tdvideo.core.aliweex.TBUWeexErrorController;
import com.taobao.tdvideo.core.aliweex.TBUWeexUIModel;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;
import com.taobao.weex.ComponentObserver;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.RenderContainer;
import com.taobao.weex.WXEnvironment;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.view.WXScrollView;
import com.taobao.weex.utils.WXFileUtils;
import com.taobao.weex.utils.WXLogUtils;
import com.ut.mini.UTAnalytics;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class TBUWeexFragment extends TDBaseFragment {
    private static final String TAG = "TBUWeexFragment";
    /**
     * Created lazily by initSDKInstance and set back to null by destroySDKInstance, so every
     * callback that forwards to it must check for null first.
     */
    protected WXSDKInstance mWXSDKInstance;

    /**
     * Root FrameLayout built in onCreateView. Child 0 is the progress bar and child 1 is the
     * RenderContainer added in onActivityCreated; an unwrapped render view goes in at index 2.
     */
    private FrameLayout mRootView;

    /**
     * Bundle URL used for page tracking, crash-report URL building and retry; reload and the retry
     * listener read it through getUrl and getOriginalUrl.
     */
    private String mBundleUrl;
    private String mRenderUrl;     // js文件(我们统一称之为RenderUrl)

    /**
     * Last template, custom options and init data passed to a render call, kept so reload, replace
     * and startRenderWXByUrl can render again with the same inputs.
     */
    private String mTemplate;
    private Map<String, Object> mCustomOpt;
    private String mInitData;

    private CustomProgressBar mProgressBar;

    private boolean mUserTrackEnable = true;    //默认打开上报

    private BroadcastReceiver mRefreshReceiver;
    private BroadcastReceiver mReloadReceiver;

    /**
     * Optional listener. When it is set and shouldWrapRenderView returns true, the render view
     * takes the wrapped placement path in WXRenderCallback.onViewCreated.
     */
    private WXRenderListenerAdapter mRenderListener;
    /**
     * Applied only inside initSDKInstance, so it must be set before the instance is created; a
     * later call takes effect only on the next instance, for example after reload.
     */
    private WXSDKInstance.NestedInstanceInterceptor mNestedInterceptListener;

    /**
     * Set to true when the wrapped render view was added to the root view's parent instead of the
     * root view; isAtTop uses it to decide where to look for the scroll view.
     */
    private boolean mDirectAddToParent;

    /**
     * Crash-report URL: the bundle URL with an "activity" query parameter naming the host activity
     * class, handed to AliWXSDKEngine.setCurCrashUrl on render and on resume.
     */
    private String motuUploadUrl;

    /**
     * Null until parseArgsFromActivity finds an options map in the arguments; both fullscreen
     * helpers act only when it is non-null and true.
     */
    private Boolean mFullScreen;

    /**
     * Set from the "animated" option; when true, onPause cancels the activity's transition
     * animation.
     */
    private boolean mNoAnimated;

    /**
     * Default tag for installFragment. An existing fragment under this tag is reused instead of a
     * new one being added.
     */
    public static String FRAGMENT_TAG = "weex_page";
    /**
     * Legacy single-URI argument; onActivityCreated uses it as both bundle and render URL when the
     * separate pair is missing.
     */
    @Deprecated
    public static String FRAGMENT_ARG_URI = "arg_uri";
    public static String FRAGMENT_ARG_BUNDLE_URL = "arg_bundle_url";
    public static String FRAGMENT_ARG_RENDER_URL = "arg_render_url";
    public static String FRAGMENT_ARG_TEMPLATE = "arg_template";
    public static String FRAGMENT_ARG_CUSTOM_OPT = "arg_custom_opt";
    public static String FRAGMENT_ARG_INIT_DATA = "arg_init_data";
    /**
     * Holds a Serializable options map read by parseArgsFromActivity for orientation, fullscreen
     * and animation settings.
     */
    public static String FRAGMENT_ARG_FROM_ACTIVITY = "arg_from_activity";

    /**
     * Created on the first onViewCreated callback around the root view and dropped in onDestroy.
     */
    private TBUWeexUIModel mWXUIModel;
    /**
     * Created at most once by initErrorView, and only after bindErrorView finds the wrapper
     * fragment.
     */
    private TBUWeexErrorController mWXErrorController;

    /**
     * Query key appended to the bundle URL with the host activity's class name when building
     * motuUploadUrl.
     */
    private static final String QUERY_ACTIVITY = "activity";

    /**
     * @param uri 兼容老接口
     * @return Fragment
     */
    @Deprecated
    public static Fragment newInstance(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String uri, int containerId) {
        // The single legacy URI is passed as both the bundle URL and the render URL.
        return installFragment(activity, clazz, null, uri, uri, null, null, containerId, null, (Serializable)null);
    }

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String bundleUrl, String renderUrl, int containerId) {
        return installFragment(activity, clazz, null, bundleUrl, renderUrl, null, null, containerId, null, (Serializable)null);
    }

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String bundleUrl, String renderUrl, int containerId, Serializable fromActivity) {
        return installFragment(activity, clazz, null, bundleUrl, renderUrl, null, null, containerId, null, fromActivity);
    }

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData, int containerId) {
        return installFragment(activity, clazz, null, bundleUrl, renderUrl, customOpt, initData, containerId, null, (Serializable)null);
    }

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData, int containerId, String fragmentTag) {
        return installFragment(activity, clazz, null, bundleUrl, renderUrl, customOpt, initData, containerId, fragmentTag, (Serializable)null);
    }

    public static Fragment newInstanceWithTemplate(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String template, int containerId) {
        return installFragment(activity, clazz, template, null, null, null, null, containerId, null, (Serializable)null);
    }

    public static Fragment newInstanceWithTemplate(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String template, HashMap<String, Object> customOpt, String initData, int containerId) {
        return installFragment(activity, clazz, template, null, null, customOpt, initData, containerId, null, (Serializable)null);
    }

    public static Fragment newInstanceWithTemplate(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String template, HashMap<String, Object> customOpt, String initData, int containerId, String fragmentTag) {
        return installFragment(activity, clazz, template, null, null, customOpt, initData, containerId, fragmentTag, (Serializable)null);
    }

    /**
     *  需要自己手动添加到activity或者自己的fragment中
     */
    public static Fragment newInstance(Context context, Class<? extends TBUWeexFragment> clazz, String bundleUrl, String renderUrl) {
        // Unlike installFragment, this neither looks up nor adds the fragment; the caller must add
        // it to a container.
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        bundle.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        Fragment fragment = Fragment.instantiate(context, clazz.getName(), bundle);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Shared by every newInstanceWith* factory. If a fragment already exists under the tag it is
     * returned as is, and the new arguments are ignored.
     */
    private static Fragment installFragment(FragmentActivity activity, Class<? extends TBUWeexFragment> clazz, String template, String bundleUrl, String renderUrl, HashMap<String, Object> customOpt, String initData, int containerId, String fragmentTag, Serializable fromActivity) {
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        // An empty or null tag falls back to FRAGMENT_TAG, and the same choice is repeated when
        // adding so that lookup and add use one tag.
        Fragment fragment = fragmentManager.findFragmentByTag(TextUtils.isEmpty(fragmentTag) ? FRAGMENT_TAG : fragmentTag);
        if (fragment == null) {
            Bundle bundle = new Bundle();
            // Only non-empty values are stored. onActivityCreated then picks the render path by
            // which keys are present: template first, then the URL pair, then the legacy URI.
            if (!TextUtils.isEmpty(template)) {
                bundle.putString(FRAGMENT_ARG_TEMPLATE, template);
            }
            if (!TextUtils.isEmpty(bundleUrl)) {
                bundle.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
            }
            if (!TextUtils.isEmpty(renderUrl)) {
                bundle.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
            }
            if (customOpt != null) {
                bundle.putSerializable(FRAGMENT_ARG_CUSTOM_OPT, customOpt);
            }
            if (!TextUtils.isEmpty(initData)) {
                bundle.putString(FRAGMENT_ARG_INIT_DATA, initData);
            }

            if (fromActivity != null) {
                bundle.putSerializable(FRAGMENT_ARG_FROM_ACTIVITY, fromActivity);
            }

            fragment = Fragment.instantiate(activity, clazz.getName(), bundle);
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(containerId, fragment, TextUtils.isEmpty(fragmentTag) ? FRAGMENT_TAG : fragmentTag);
            // Commits allowing state loss, so the fragment can be added after the activity has
            // saved its state, at the cost of that add not surviving restoration.
            ft.commitAllowingStateLoss();
        }

        return fragment;
    }

    /**
     * 在embed模式下, 需要自己确定把Fragment添加到哪里, ActionBar如何处理 ...
     */
    public static Fragment newInstanceInChild(Context context, FragmentManager childFragmentManager, Class<? extends TBUWeexFragment> clazz, String renderUrl, String bundleUrl, int containerId) {
        // Adds into a parent fragment's child manager under the fixed tag "tbuweexfragment",
        // without checking for an existing fragment. The render URL comes before the bundle URL in
        // the parameter list.
        FragmentTransaction ft = childFragmentManager.beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(FRAGMENT_ARG_BUNDLE_URL, bundleUrl);
        bundle.putString(FRAGMENT_ARG_RENDER_URL, renderUrl);
        Fragment fragment = Fragment.instantiate(context, clazz.getName(), bundle);
        fragment.setArguments(bundle);
        ft.add(containerId, fragment, "tbuweexfragment");
        ft.commitAllowingStateLoss();
        return fragment;
    }

    public void setUserTrackEnable(boolean enable) {
        mUserTrackEnable = enable;
    }

    /**
     * Must be set before the render view is created, because WXRenderCallback reads it when
     * placing the view and reporting results.
     */
    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    public void setNestedInterceptListener(WXSDKInstance.NestedInstanceInterceptor interceptListener){
        mNestedInterceptListener = interceptListener;
    }

    @Deprecated
    public void startRender(String template){
        startRenderByTemplate(template, null, null);
    }

    @Deprecated
    public void startRender(String template, Map<String, Object> customOpt, String initData) {
        startRenderByTemplate(template, customOpt, initData);
    }

    @Deprecated
    public void startRenderWXByUrl(String bundleUrl, String renderUrl) {
        // Reuses the stored custom options and init data, so a retry renders with the inputs of
        // the previous URL render.
        startRenderByUrl(mCustomOpt, mInitData, bundleUrl, renderUrl);
    }

    @Deprecated
    public void startRenderWXByUrl(Map<String, Object> customOpt, String initData, String bundleUrl, String renderUrl) {
        startRenderByUrl(customOpt, initData, bundleUrl, renderUrl);
    }

    public String getUrl(){
        return this.mBundleUrl;
    }

    /**
     * @Deprecated
     * please use getUrl
     */
    public String getOriginalUrl() {
        return this.mBundleUrl;
    }

    public String getRenderUrl(){
        return this.mRenderUrl;
    }

    /**
     * @Deprecated
     * please use getRenderUrl
     */
    public String getOriginalRenderUrl() {
        return this.mRenderUrl;
    }

    public void reload() {
        try {
            // Prefers the URL pair and requires both URLs; it falls back to the stored template
            // only when either URL is empty. If neither exists, nothing happens.
            if (!TextUtils.isEmpty(getOriginalUrl()) && !TextUtils.isEmpty(getOriginalRenderUrl())) {
                // The old instance is destroyed first so that initSDKInstance, called from the
                // render method, builds a fresh instance with a new render callback.
                destroySDKInstance();
                startRenderByUrl(mCustomOpt, mInitData, getOriginalUrl(), getOriginalRenderUrl());
                utForRefreshWeexPage();
            } else if (!TextUtils.isEmpty(mTemplate)) {
                destroySDKInstance();
                startRenderByTemplate(mTemplate, mCustomOpt, mInitData);
                utForRefreshWeexPage();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Destroys the current instance before checking anything. If renderUrl is empty,
     * startRenderByUrl returns without rendering and the page stays without an instance.
     */
    public void replace(String bundleUrl, String renderUrl) {
        destroySDKInstance();
        startRenderByUrl(mCustomOpt, mInitData, bundleUrl, renderUrl);
        utForRefreshWeexPage();
    }

    private void utForRefreshWeexPage() {
        // Tracking is skipped without an attached activity or when tracking is disabled.
        // Disappear, skip and appear are called in that order so the refreshed page is recorded as
        // a new view.
        if (getActivity() == null || !mUserTrackEnable) {
            return;
        }
        pageDisappear();
        UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
        pageAppear();
    }

    public void destroyWeex() {
        destroySDKInstance();

        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }

    @Deprecated
    public boolean isAtTop() {
        boolean result = false;
        try {
            // When the render view was placed beside the root view, it sits at index 1 of the
            // parent FrameLayout, so that child is checked first.
            if (mDirectAddToParent && mRootView.getParent() instanceof FrameLayout &&
                    ((FrameLayout)mRootView.getParent()).getChildAt(1) instanceof ViewGroup) {
                result = isScollViewOnTop((ViewGroup)((FrameLayout)mRootView.getParent()).getChildAt(1));
            }
            // Falls back to the first child of the root view. Any exception during the lookup
            // leaves the result false.
            if (!result && mRootView != null && mRootView.getChildCount() > 0) {
                View renderView = mRootView.getChildAt(0);
                if (renderView instanceof ViewGroup) {
                    result = isScollViewOnTop((ViewGroup)renderView);
                }
            }
        } catch (Exception e) {
        }

        return result;
    }

    protected void startRenderByTemplate(String template, Map<String, Object> customOpt, String initData){
        // An empty template is ignored, leaving the progress bar and the stored state unchanged.
        if (!TextUtils.isEmpty(template)) {
            showProgressBar(true);
            initSDKInstance(getContext());
            // The inputs are stored only after initSDKInstance, so reload can replay exactly this
            // template render.
            mCustomOpt = customOpt;
            mInitData = initData;
            mTemplate = template;
            mWXSDKInstance.render(template, customOpt, initData);
        }
    }

    protected void startRenderByUrl(Map<String, Object> customOpt, String initData, String bundleUrl, String renderUrl){
        // Only renderUrl is required; bundleUrl may be empty and is replaced by renderUrl in the
        // "bundleUrl" option.
        if (!TextUtils.isEmpty(renderUrl)) {
            showProgressBar(true);
            initSDKInstance(getContext());
            transformUrl(bundleUrl, renderUrl);
            motuUploadUrl = getUrl();
            if (getActivity() != null && !TextUtils.isEmpty(getUrl())) {
                motuUploadUrl = Uri.parse(getUrl()).buildUpon()
                        .appendQueryParameter(QUERY_ACTIVITY, getActivity().getClass().getName()).build().toString();
            }
            AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);
            // The preloader's return value replaces the local bundleUrl used for the "bundleUrl"
            // option; getOriginalUrl still returns the value stored by transformUrl. On an
            // exception the caller's bundleUrl is kept.
            try {
                bundleUrl= MtopPreloader.preload(getOriginalUrl(),mWXSDKInstance);
            }catch (Exception e){
                e.printStackTrace();
            }
            mCustomOpt = customOpt;
            mInitData = initData;
            Map<String, Object> options = new HashMap<>();
            // Custom options are copied after this entry, so a "bundleUrl" key in customOpt
            // overrides the computed one.
            options.put("bundleUrl", TextUtils.isEmpty(bundleUrl)?renderUrl:bundleUrl);
            if (customOpt != null) {
                for (String key : customOpt.keySet()) {
                    options.put(key, customOpt.get(key));
                }
            }
            if (getActivity() != null && mUserTrackEnable && !TextUtils.isEmpty(getUrl())) {
                Uri tmpUri = Uri.parse(getUrl());
                String pageUrl = tmpUri.buildUpon().clearQuery().build().toString();
                UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), pageUrl);
            }
            render(options, initData);
        }
    }

    protected void render(Map<String, Object> options, String jsonInitData) {
        // An http or https render URL is fetched by the SDK. Any other value is treated as an
        // asset path and loaded from the APK before rendering. Both paths use the APPEND_ASYNC
        // strategy.
        if(getRenderUrl().startsWith("http://")
                || getRenderUrl().startsWith("https://")){
            mWXSDKInstance.renderByUrl(getRenderUrl(),
                    getRenderUrl(), options, jsonInitData, WXRenderStrategy.APPEND_ASYNC);
        }else{
            mWXSDKInstance.render(
                    getRenderUrl(),
                    WXFileUtils.loadAsset(getRenderUrl(), getActivity()),
                    options,
                    jsonInitData,
                    WXRenderStrategy.APPEND_ASYNC
            );
        }
    }

    /**
     * Protected hook that stores the URLs. A subclass may override it to rewrite them, because
     * every later read goes through getUrl and getRenderUrl.
     */
    protected void transformUrl(String bundleUrl, String renderUrl) {
        mBundleUrl = bundleUrl;
        mRenderUrl = renderUrl;
    }

    /**
     * Checks only the first child. The result is true only when that child is a WXScrollView
     * scrolled to y = 0; an empty group or any other child gives false.
     */
    private boolean isScollViewOnTop(ViewGroup vg) {
        if (vg.getChildCount() > 0) {
            View childView = vg.getChildAt(0);

            if (childView instanceof WXScrollView) {
                WXScrollView sv = (WXScrollView) childView;
                return sv.getScrollY() == 0;
            }
        }

        return false;
    }

    /**
     * Sends the event to the root component of the current page, and does nothing when there is no
     * instance or no root component has been rendered yet.
     */
    public void fireEvent(String event, Map<String, Object> params) {
        if (mWXSDKInstance != null && mWXSDKInstance.getRootComponent() != null) {
            WXSDKManager.getInstance().fireEvent(mWXSDKInstance.getInstanceId(), mWXSDKInstance.getRootComponent().getRef(), event, params);
        }
    }

    public TBUWeexUIModel getWXUIModel() {
        return mWXUIModel;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Parsed before anything else so that orientation and fullscreen are requested while the
        // fragment is being created.
        parseArgsFromActivity();
        // The refresh receiver exists only in debuggable builds; onDestroy applies the same
        // condition when unregistering it.
        if(WXEnvironment.isApkDebugable()){
            mRefreshReceiver = new BroadcastReceiver() {

                @Override
                public void onReceive(Context context, Intent intent) {
                    reload();
                }
            };
            getActivity().registerReceiver(mRefreshReceiver, new IntentFilter("DEBUG_INSTANCE_REFRESH"));
        }
        // This receiver is always registered. It reloads only while the fragment still has a
        // context, because a broadcast can arrive after detach.
        mReloadReceiver= new BroadcastReceiver() {

            @Override
            public void onReceive(Context context, Intent intent) {
                if(getContext()!=null){
                    reload();
                }
            }
        };
        getActivity().registerReceiver(mReloadReceiver, new IntentFilter("INSTANCE_RELOAD"));

        IConfigAdapter configAdapter = AliWeex.getInstance().getConfigAdapter();
        if (null != configAdapter) {
            // Defaults to "false". Only the exact value "true" loads the cached packages into
            // memory; an empty string fails the same check.
            String preload = configAdapter.getConfig("weexcache_cfg", "preload", "false");
            if (!TextUtils.isEmpty(preload) && "true".equals(preload)) {
                PackageCache.getInstance().tryToPutZCachePackageIntoMemroyCache(false);
            }
        }
        // Needed so that onCreateOptionsMenu is called and can forward the menu to the Weex
        // instance.
        setHasOptionsMenu(true);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // Runs before the activity is fully created; tracker failures are caught so attaching
            // never fails because of tracking.
            if (mUserTrackEnable) {
                UTAnalytics.getInstance().getDefaultTracker().skipPage(getActivity());
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are required here. Without them no instance is created and every later
        // lifecycle forward is a no-op.
        Bundle args = getArguments();
        if (args != null) {
            String uri = args.getString(FRAGMENT_ARG_URI);
            String bundleUrl = args.getString(FRAGMENT_ARG_BUNDLE_URL);
            String renderUrl = args.getString(FRAGMENT_ARG_RENDER_URL);
            String template = args.getString(FRAGMENT_ARG_TEMPLATE);
            HashMap<String, Object> customOpt = (HashMap<String, Object>)args.getSerializable(FRAGMENT_ARG_CUSTOM_OPT);
            String initData = args.getString(FRAGMENT_ARG_INIT_DATA);

            // Fields are set before rendering so getUrl is valid for the tracking and crash URL
            // steps that startRenderByUrl runs.
            if (!TextUtils.isEmpty(bundleUrl) && !TextUtils.isEmpty(renderUrl)) {
                transformUrl(bundleUrl, renderUrl);
            } else if (!TextUtils.isEmpty(uri)) {
                transformUrl(uri, uri);
            }

            // The container is attached to the root view built in onCreateView, which runs before
            // this method, and the instance is created so it can be bound before render is called.
            RenderContainer container = new RenderContainer(getActivity());
            mRootView.addView(container);
            initSDKInstance(getContext());
            mWXSDKInstance.setRenderContainer(container);

            // The template wins over URLs. Unlike startRenderByUrl, this branch requires both
            // URLs, and otherwise uses the legacy URI for both.
            if (!TextUtils.isEmpty(template)) {
                startRenderByTemplate(template, customOpt, initData);
            } else if (!TextUtils.isEmpty(bundleUrl) && !TextUtils.isEmpty(renderUrl)) {
                startRenderByUrl(customOpt, initData, bundleUrl, renderUrl);
            } else if (!TextUtils.isEmpty(uri)) {
                startRenderByUrl(customOpt, initData, uri, uri);
            }

            // Called after the render has started, whichever branch ran.
            mWXSDKInstance.onActivityCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The root is built in code, not inflated. The progress bar is centred and added first,
        // which is why it stays child 0 of the root view.
        FrameLayout rootView = new FrameLayout(getContext());
        FrameLayout.LayoutParams rootParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT);
        rootView.setLayoutParams(rootParams);

        mProgressBar = new CustomProgressBar(getContext());
        FrameLayout.LayoutParams progarmParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,FrameLayout.LayoutParams.WRAP_CONTENT);
        progarmParent.gravity = Gravity.CENTER;

        rootView.addView(mProgressBar,progarmParent);
        // The same layout params object is changed after addView, which gives a 30dp square.
        mProgressBar.getLayoutParams().width = DisplayUtils.dip2px(30.0F);
        mProgressBar.getLayoutParams().height =DisplayUtils.dip2px(30.0F);

        mRootView = rootView;

        return rootView;
    }

    /**
     * Binds lazily on every call and returns null when the wrapper fragment or this fragment's
     * view is not available.
     */
    public TBUWeexErrorController getTBUWeexErrorController(){
        bindErrorView();
        return mWXErrorController;
    }

    public void bindErrorView() {
        // Looks in the activity's manager for a wrapper fragment under "weex_fragment_tag" and
        // uses its view, not this fragment's view, as the host for the error UI.
        Fragment fragment = getActivity().getSupportFragmentManager().findFragmentByTag("weex_fragment_tag");
        if (null != fragment) {
            if (fragment instanceof PageWeexWrapperFragment) {
                LogUtils.errorWithCaller("PageWeexWrapperFragment YES");
                initErrorView(((PageWeexWrapperFragment) fragment).getView());
            }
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
    public void onStop() {
        super.onStop();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityStop();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Reported before the instance is paused, mirroring pageAppear in onResume.
        pageDisappear();

        if (null != mWXSDKInstance){
            // Records the deepest ViewGroup nesting of the rendered container before pausing, when
            // the config enables it.
            if(null != mWXSDKInstance.getContainerView() && isGetDeepViewLayer()) {
                int maxLayer = getMaxDeepViewLayer((ViewGroup) (mWXSDKInstance.getContainerView()));
                mWXSDKInstance.setMaxDeepLayer(maxLayer);
            }
            mWXSDKInstance.onActivityPause();
        }

        // Cleared while the page is not in front; onResume sets it again.
        AliWXSDKEngine.setCurCrashUrl("");

        // Passing 0, 0 disables the transition for the activity that is closing or being covered.
        if (mNoAnimated && getActivity() != null) {
            getActivity().overridePendingTransition(0, 0);
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Reapplied on every resume.
        showFullScreenSystemStatusbar();

        pageAppear();

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResume();
        }

        // Applies only while motuUploadUrl still equals the bare URL, which happens when
        // startRenderByUrl ran without an activity. A URL that already carries the parameter is
        // left as is.
        if (getActivity() != null &&
                !TextUtils.isEmpty(getUrl()) && TextUtils.equals(motuUploadUrl, getUrl())) {
                motuUploadUrl = Uri.parse(getUrl()).buildUpon()
                        .appendQueryParameter(QUERY_ACTIVITY, getActivity().getClass().getName()).build().toString();
        }
        AliWXSDKEngine.setCurCrashUrl(motuUploadUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityDestroy();
        }
        if(mWXErrorController != null){
            mWXErrorController.release();
        }
        if(WXEnvironment.isApkDebugable() && mRefreshReceiver != null){
            getActivity().unregisterReceiver(mRefreshReceiver);
            mRefreshReceiver = null;
        }
        // Unregistered from the activity it was registered with in onCreate; the field is cleared
        // so it cannot be unregistered twice.
        if (mReloadReceiver != null) {
            getActivity().unregisterReceiver(mReloadReceiver);
            mReloadReceiver = null;
        }
        if (mWXUIModel != null) {
            mWXUIModel = null;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (mWXSDKInstance != null) {
            mWXSDKInstance.onCreateOptionsMenu(menu);
        }
    }

    /**
     * Returns true only when the Weex page consumed the back press, and false when there is no
     * instance.
     */
    public boolean onBackPressed() {
        return mWXSDKInstance != null ? mWXSDKInstance.onBackPressed() : false;
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Rebroadcast locally so that modules which registered with LocalBroadcastManager receive
        // the permission result under "actionRequestPermissionsResult".
        Intent intent = new Intent("actionRequestPermissionsResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("permissions", permissions);
        intent.putExtra("grantResults", grantResults);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mWXSDKInstance != null) {
            mWXSDKInstance.onActivityResult(requestCode, resultCode, data);
        }

        // A copy of the result data keeps its extras. A null result becomes an empty intent, so
        // the action and codes are always broadcast.
        Intent intent;
        if (data == null) {
            intent = new Intent();
        } else {
            intent = new Intent(data);
        }
        intent.setAction("actionActivityResult");
        intent.putExtra("requestCode", requestCode);
        intent.putExtra("resultCode", resultCode);
        LocalBroadcastManager.getInstance(getContext()).sendBroadcast(intent);
    }

    /**
     * Empty hook for subclasses, called after the render view is placed and the progress bar is
     * hidden.
     */
    protected void onWXViewCreated(WXSDKInstance wxsdkInstance, View view) {

    }

    /**
     * Empty hook for subclasses, called for every render exception after the report decision.
     */
    public void onWXException(WXSDKInstance wxsdkInstance, String errCode, String msg) {

    }

    /**
     * Render listener registered on each new instance. It places the render view in the layout and
     * turns SDK errors into UI and report decisions.
     */
    class WXRenderCallback implements IWXRenderListener {

        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            WXLogUtils.d(TAG, "into--[onViewCreated]");
            if (mRootView != null) {
                // Wrap path: the previous render view is removed, the listener may replace the
                // view, and the result is tagged with weex_render_view so the next render can find
                // and remove it.
                if (needWrapRenderView()) {
                    removeWrappedView(view);
                    View wrapView = view;
                    if (mRenderListener != null) {
                        wrapView = mRenderListener.transformRenderView(instance, view);
                    }
                    wrapView.setId(com.alibaba.aliweex.R.id.weex_render_view);
                    // When the root view sits in a FrameLayout, the render view is added beside it
                    // in the parent, overlaying the root instead of nesting inside it.
                    if (mRootView.getParent() instanceof FrameLayout) {
                        mDirectAddToParent = true;
                        ((ViewGroup)mRootView.getParent()).addView(wrapView);
                    } else {
                        mRootView.addView(wrapView);
                    }
                } else if (view.getParent() == null) {
                    // Unwrapped path: index 2 holds the previous render view (after the progress
                    // bar and container), so it is removed to keep a single render view. A view
                    // that already has a parent is not added.
                    if (mRootView.getChildCount() > 2) {
                        mRootView.removeViewAt(2);
                    }
                    mRootView.addView(view);
                }
                // Created once per fragment life; later renders reuse it with the same root view.
                if (mWXUIModel == null){
                    mWXUIModel = new TBUWeexUIModel(instance.getContext(), mRootView);
                }
                // The subclass hook runs before the listener's callback, so subclasses see the
                // view first.
                showProgressBar(false);
                onWXViewCreated(instance, view);
                if (mRenderListener != null) {
                    mRenderListener.onViewCreated(instance, view);
                }
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            WXLogUtils.d(TAG, "into--[onRenderSuccess]");
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            WXLogUtils.d(TAG, "into--[onRefreshSuccess]");
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            WXLogUtils.d(TAG,"into--[onException] errCode:"+errCode+" msg:"+msg);
            // Reporting starts as true. A code with "|" is reported only when the part before the
            // first "|" is "1": "1|x" is reported, "2|x" is not.
            boolean report = true;
            if(!TextUtils.isEmpty(errCode) && errCode.contains("|")){
                String code = errCode.substring(0,errCode.indexOf("|"));
                if(!TextUtils.equals("1",code)){
                    report = false;
                }
            }else if((TextUtils.equals(errCode,"wx_create_instance_error")
                    && !TextUtils.isEmpty(msg)
                    && msg.contains("createInstance fail"))
                    ||
                    (TextUtils.equals(errCode,"wx_user_intercept_error")
                            && !TextUtils.isEmpty(msg)
                            && msg.contains("degradeToH5"))){
                // these degrade cases are still reported
                report = true;
            }else if(TextUtils.equals(errCode,"wx_network_error")){
                // Network errors are not reported; instead the bound error view shows the message,
                // or a default text when the message is empty.
                report = false;

                TBUWeexErrorController errorController = getTBUWeexErrorController();
                if (errorController != null) {
                    errorController.show(
                            TextUtils.isEmpty(msg)?"网络错误,请稍后再试!":msg
                    );
                }
            }else{

                // Other errors are not reported either; in debuggable builds the message is also
                // shown as a toast.
                if(WXEnvironment.isApkDebugable()){
                    Toast.makeText(instance.getContext(),msg,Toast.LENGTH_SHORT).show();
                }

                report = false;
            }

            // Runs for every error. The adapter's onException is not called from here;
            // onExceptionResult receives the report decision instead.
            showProgressBar(false);
            onWXException(instance,errCode,msg);
            if (mRenderListener != null) {
                mRenderListener.onExceptionResult(instance,report,errCode,msg);
            }
        }
    }

    /**
     * Base listener with no-op callbacks. Because shouldWrapRenderView returns true by default,
     * setting any adapter switches placement to the wrap path.
     */
    public static class WXRenderListenerAdapter implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {

        }

        /**
         * Called from WXRenderCallback.onException with the computed report flag after the
         * progress bar is hidden.
         */
        public void onExceptionResult(WXSDKInstance instance, boolean report, String errCode, String msg) {
        }

        /**
         * Identity by default. An override may return a container holding renderView, and that
         * container is then tagged and placed instead.
         */
        public View transformRenderView(WXSDKInstance instance, View renderView) {
            return renderView;
        }

        public boolean shouldWrapRenderView() {
            return true;
        }
    }

    protected void initErrorView(View view) {
        // Runs only once per fragment and only while this fragment has a view; the controller
        // starts hidden.
        if (mWXErrorController == null && getView() != null) {
            mWXErrorController = new TBUWeexErrorController(getActivity(),view);
            mWXErrorController.hide();
			mWXErrorController.setRetryListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Retry needs both URLs. It re-renders with the current instance, if any, and
					// the stored options, then hides the error view. Template pages get no retry
					// action.
					if (!TextUtils.isEmpty(getOriginalRenderUrl()) && !TextUtils.isEmpty(getOriginalUrl())) {
						startRenderWXByUrl(getOriginalUrl(), getOriginalRenderUrl());
					    mWXErrorController.hide();
					}
				}
			});
        }
    }
    private void showFullScreenSystemStatusbar() {
        // Requires an explicit true from the options map. Hiding the status bar with this flag
        // needs JELLY_BEAN or later.
        if (mFullScreen != null && getActivity() != null && mFullScreen &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the platform action bar when there is one; otherwise it uses the AppCompat bar, but
     * only if AppCompat is present at runtime and the activity is an AppCompatActivity.
     */
    private void showFullScreenActionbar() {
        if (mFullScreen != null && getActivity() != null && mFullScreen &&
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            try {
                if (getActivity().getActionBar() != null) {
                    getActivity().getActionBar().hide();
                } else {
                    boolean appCompatUseable = false;
                    try {
                        Class.forName("android.support.v7.app.AppCompatActivity");
                        appCompatUseable = true;
                    } catch (ClassNotFoundException e) {
                        e.printStackTrace();
                    }
                    if (appCompatUseable && getActivity() instanceof AppCompatActivity) {
                        ActionBar bar = ((AppCompatActivity)getActivity()).getSupportActionBar();
                        if (bar != null) {
                            bar.hide();
                        }
                    }
                }
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    private void parseArgsFromActivity() {
        Bundle args = getArguments();
        if (args != null) {
            Serializable serializable = args.getSerializable(FRAGMENT_ARG_FROM_ACTIVITY);
            // Only a Map value is read, so a missing or differently typed argument leaves
            // orientation, fullscreen and animation untouched.
            if (serializable instanceof Map) {
                Map<String, Object> options = (Map<String, Object>)serializable;
                String orientation = (String)options.get("orientation");
                // Only "landscape", in any case, changes orientation. With no activity attached,
                // the request is skipped.
                if (!TextUtils.isEmpty(orientation) && orientation.equalsIgnoreCase("landscape") && getActivity() != null) {
                    String preferredOrientation = (String)options.get("preferredOrientation");
                    // "landscapeRight" maps to the normal landscape orientation and
                    // "landscapeLeft" to reverse landscape; any other value lets the sensor choose
                    // between the two.
                    if ("landscapeRight".equalsIgnoreCase(preferredOrientation)) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    } else if ("landscapeLeft".equalsIgnoreCase(preferredOrientation)) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                    } else {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
                    }
                }

                // Boolean.valueOf gives true only for "true" in any case; a missing value gives
                // false, so mFullScreen is non-null from here on.
                mFullScreen = Boolean.valueOf((String)options.get("fullscreen"));
                showFullScreenSystemStatusbar();
                showFullScreenActionbar();

                // Accepts a String or a Boolean; any other type counts as animated, and a missing
                // key leaves mNoAnimated false.
                Object animated = options.get("animated");
                if (animated != null) {
                    boolean isAnimated = true;
                    if (animated instanceof String) {
                        isAnimated = Boolean.parseBoolean((String)animated);
                    } else if (animated instanceof Boolean) {
                        isAnimated = (Boolean) animated;
                    }
                    mNoAnimated = !isAnimated;
                }
            }
        }
    }

    /**
     * Emits a disappear before the appear so the tracker starts a fresh page view even if one is
     * open, then attaches the bundle URL as the page URL.
     */
    private void pageAppear() {
        try {
            if (getActivity() != null && mUserTrackEnable) {
                UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
                UTAnalytics.getInstance().getDefaultTracker().pageAppear(getActivity());
                if (!TextUtils.isEmpty(getUrl())) {
                    Uri uri = Uri.parse(getUrl());
                    UTAnalytics.getInstance().getDefaultTracker().updatePageUrl(getActivity(), uri);

                    // An "scm" query value is forwarded as a page property, for example
                    // "?scm=1.2.3" gives {scm: "1.2.3"}.
                    if (uri.getQueryParameter("scm") != null) {
                        Map<String, String> scms = new HashMap<>();
                        scms.put("scm", uri.getQueryParameter("scm"));
                        UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), scms);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only tracker calls; unlike pageAppear, it has no try/catch.
     */
    private void pageDisappear() {
        if(getActivity() != null && mUserTrackEnable) {
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
        }
    }

    /**
     * Does nothing when an instance already exists, so callers that did not call
     * destroySDKInstance first keep the current instance and its listeners.
     */
    private void initSDKInstance(Context context) {
        if (mWXSDKInstance == null) {
            mWXSDKInstance = getWXSDKInstance(context);
            try {
                // Failures while setting the observer are caught and ignored, so rendering still
                // proceeds.
                mWXSDKInstance.setComponentObserver(new ComponentObserver() {
                    @Override
                    public void onViewCreated(WXComponent component, View view) {}
                    @Override
                    public void onCreate(WXComponent component) {}
                    @Override
                    public void onPreDestory(WXComponent component) {}
                });
            } catch (Throwable e) {
                // do nothing
            }
            // Each new instance gets its own callback, which keeps view placement and error
            // handling working after reload or replace.
            mWXSDKInstance.registerRenderListener(new WXRenderCallback());
            if (null != mNestedInterceptListener){
                mWXSDKInstance.setNestedInstanceInterceptor(mNestedInterceptListener);
            }
        }
    }

    /**
     * Factory hook; subclasses can return another WXSDKInstance type, and every instance this
     * fragment uses comes through it.
     */
    protected WXSDKInstance createWXSDKInstance(Context context) {
        return new AliWXSDKInstance(context);
    }

    /**
     * Protected overload called by initSDKInstance. It delegates to createWXSDKInstance, so
     * overriding either one changes the instance used.
     */
    protected WXSDKInstance getWXSDKInstance(Context context) {
        return createWXSDKInstance(context);
    }

    /**
     * Safe to call before onCreateView because of the null check. Showing starts the animation and
     * hiding stops it.
     */
    private void showProgressBar(boolean show) {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                mProgressBar.startLoadingAnimaton();
            }else {
                mProgressBar.stopLoadingAnimation();
            }
        }
    }

    /**
     * Destroys the instance and clears the field, so the next render call creates a new one
     * through initSDKInstance.
     */
    private void destroySDKInstance() {
        if (mWXSDKInstance != null) {
            mWXSDKInstance.destroy();
            mWXSDKInstance = null;
        }
    }

    /**
     * True only when a listener is set and asks for wrapping; without a listener the unwrapped
     * path is used.
     */
    private boolean needWrapRenderView() {
        return mRenderListener != null && mRenderListener.shouldWrapRenderView();
    }

    /**
     * Removes the previous tagged render view, looking first in the root view's parent (the
     * overlay case) and then in the root view itself.
     */
    private void removeWrappedView(View renderView) {
        ViewParent parent = mRootView.getParent();
        View weexRenderView = null;
        if (parent != null && parent instanceof ViewGroup && ((ViewGroup)parent).getChildCount() > 0) {
            weexRenderView = ((ViewGroup)parent).findViewById(com.alibaba.aliweex.R.id.weex_render_view);
            if (weexRenderView != null) {
                removeSelf(weexRenderView);
            }
        }
        // Reached only when nothing was found in the parent, which covers the case where the
        // wrapped view was added inside the root view.
        if (weexRenderView == null) {
            weexRenderView = mRootView.findViewById(com.alibaba.aliweex.R.id.weex_render_view);
            if (weexRenderView != null) {
                mRootView.removeView(weexRenderView);
            }
        }

        // When no previous view exists, the new render view is detached from any current parent so
        // that addView does not fail because it already has one.
        if (weexRenderView == null) {
            removeSelf(renderView);
        }
    }

    /**
     * Detaches a view only when its parent is a ViewGroup; null views and parentless views are
     * left alone.
     */
    private void removeSelf(View view) {
        if (view != null && view.getParent() != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup)view.getParent()).removeView(view);
        }
    }

    /**
     * The config defaults to "true". When no config adapter exists, the result is false and
     * onPause skips the depth scan.
     */
    public synchronized boolean isGetDeepViewLayer(){
        IConfigAdapter adapter = AliWeex.getInstance().getConfigAdapter();
        boolean getDeepViewLayer = false;
        if(null != adapter){
            String value = adapter.getConfig("wx_namespace_ext_config", "get_deep_view_layer", Boolean.toString(true));
            getDeepViewLayer = Boolean.parseBoolean(value);
        }
        return getDeepViewLayer;
    }

    /**
     * Counts nested ViewGroup levels, returning -1 for null and 0 for an empty group. For
     * container, FrameLayout, TextView: the FrameLayout gives 0 + 1 = 1 and the container gives 1
     * + 1 = 2.
     */
    private int getMaxDeepViewLayer(ViewGroup view){
        if(view == null){
            return -1;
        }
        if(view.getChildCount() == 0){
            return 0;
        }
        int maxLayer =0;
        for(int i=0; i<view.getChildCount(); i++){
            View childView = view.getChildAt(i);
            if(null != childView && childView instanceof ViewGroup) {
                int layer = getMaxDeepViewLayer((ViewGroup) childView);
                if (layer > maxLayer) {
                    maxLayer = layer;
                }
            }
        }
        // Plain child views add nothing, so a group holding only non-group children returns 1.
        return maxLayer+1;
    }
}
