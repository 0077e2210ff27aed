/*
 * Hosts a Weex page inside a fragment with an optional navigation bar, and falls back to an H5 web
 * page when rendering fails. newInstance rewrites the bundle and render URLs from
 * "original_target_url". onCreateView inflates the layout and registers on the default EventBus.
 * onViewCreated then reads the arguments, sets up the nav bar and attaches a TBUWeexFragment child
 * into weex_container. The child's render listener sends fallback exceptions to the degrade logic,
 * and matching WeexEvent posts reload the child. onDestroyView undoes the EventBus registration
 * and drops the Weex events stored under the child instance's id.
 */
package com.taobao.tdvideo.core.aliweex;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.TBUWeexFragment;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.aliweex.event.WeexEventManager;
import com.taobao.tdvideo.core.external.model.WeexEvent;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.core.utils.WeexUtils;
import com.taobao.tdvideo.core.web.TBUWebViewFragment;
import com.taobao.weex.WXSDKInstance;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PageWeexWrapperFragment extends TDBaseFragment {

    /**
     * Argument key. When its value is non-empty, the nav bar switches to that title mode and gets
     * the app navigator background.
     */
    public static final String TITLE_MODE = "title_mode";

    /**
     * Argument key. Only the string "true", in any letter case, hides the nav bar.
     */
    private static final String HIDE_NAV_BAR_KEY = "hidenavbar";

    private TBUWeexFragment mWeexPageFragment;
    private TBWeexNavBarView mTBWeexNavBarView;
    /**
     * Starts true. getNavBarShowable forces it to false whenever the hidenavbar argument is true.
     */
    private boolean mShowNavBar = true;

    /**
     * The undecoded "original_target_url" argument. It is used for the non-standard bundle check
     * and as the H5 degrade URL.
     */
    private String mOriginUrl;

    /**
     * Changes the passed bundle in place: both URL keys get the same value from hookWeexPageUrl,
     * computed twice, before the bundle becomes the fragment arguments.
     */
    public static PageWeexWrapperFragment newInstance(Bundle bundle) {
        PageWeexWrapperFragment pageWeexWrapperFragment = new PageWeexWrapperFragment();

        bundle.putString(TBUWeexFragment.FRAGMENT_ARG_BUNDLE_URL, hookWeexPageUrl(bundle));
        bundle.putString(TBUWeexFragment.FRAGMENT_ARG_RENDER_URL, hookWeexPageUrl(bundle));
        pageWeexWrapperFragment.setArguments(bundle);
        return pageWeexWrapperFragment;
    }

    private String getWeexBundleUrl(Bundle bundle) {
        return bundle.getString(TBUWeexFragment.FRAGMENT_ARG_BUNDLE_URL);
    }

    private String getWeexRenderUrl(Bundle bundle) {
        return bundle.getString(TBUWeexFragment.FRAGMENT_ARG_RENDER_URL);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The nav bar must be looked up here because handleAllArguments and handleNavBarView use
        // it in onViewCreated.
        View view = inflater.inflate(R.layout.fragment_page_weex_wrapper, container, false);
        mTBWeexNavBarView = (TBWeexNavBarView) view.findViewById(R.id.td_base_bar);
        // The isRegistered check stops a second register call, which EventBus rejects, when the
        // view is created again.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Arguments go first so the title mode is applied before visibility is set. The child
        // fragment is created last, once the container view exists.
        handleAllArguments();
        handleNavBarView();
        initTBUWeexFragment();
    }

    private void handleAllArguments() {
        String titleMode = getArguments().getString(TITLE_MODE);
        mOriginUrl = getArguments().getString("original_target_url");
        if (!TextUtils.isEmpty(titleMode)) {
            mTBWeexNavBarView.takeTilteMode(titleMode);
            mTBWeexNavBarView.setBarBackgroundDrawable(
                    getResources().getDrawable(R.drawable.app_navigator_background_drawable));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register in onCreateView so no events reach a destroyed view.
        EventBus.getDefault().unregister(this);

        unregisterWeexEvent();
    }

    private void unregisterWeexEvent() {
        // Both checks are needed because the child or its SDK instance may not exist yet if the
        // view is torn down early.
        if (mWeexPageFragment != null && mWeexPageFragment.getWXSDKInstance() != null) {
            WeexEventManager.getInstance().removeEvents(mWeexPageFragment.getWXSDKInstance().getInstanceId());
        }
    }

    private void initTBUWeexFragment() {
        // Creates the child through the child fragment manager so it lives and dies with this
        // fragment, rendering into weex_container.
        mWeexPageFragment = (TBUWeexFragment) TBUWeexFragment.newInstanceInChild(
                getActivity(), getChildFragmentManager(), TBUWeexFragment.class,
                getWeexBundleUrl(getArguments()), getWeexRenderUrl(getArguments()), R.id.weex_container
        );
        mWeexPageFragment.setRenderListener(new TBUWeexFragment.WXRenderListenerAdapter() {
            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {
                super.onViewCreated(instance, view);
            }

            @Override
            public void onExceptionResult(WXSDKInstance instance, boolean isFallback, String exceptionCode, String nativeDegradeUrl) {
                // A debug-only hint: with logging on, a toast warns when the origin URL is not a
                // standard bundle URL.
                if (LogUtils.isEnabled() && !WeexUtils.isStandardBundleUrl(mOriginUrl)) {
                    ToastUtils.show(getActivity(), "非正规jsbundle地址");
                }
                // The exception code and native degrade URL are passed on, but the degrade path
                // acts only on isFallback and the origin URL.
                handleWeexDegradeForH5(isFallback, exceptionCode, nativeDegradeUrl);
            }
        });
    }

    private void handleNavBarView() {
        // Uses GONE rather than INVISIBLE so the Weex container can take the freed space.
        mTBWeexNavBarView.setVisibility(getNavBarShowable() ? View.VISIBLE : View.GONE);
        mTBWeexNavBarView.setDefalutHandleBackEvent();
    }

    private boolean getHideNavBarParam() {
        String hideNavBarParam = getArguments().getString(HIDE_NAV_BAR_KEY);
        // Example: "TRUE" gives true, while null, "" or "1" give false.
        return TextUtils.isEmpty(hideNavBarParam) ? false : hideNavBarParam.equalsIgnoreCase("true");
    }

    public boolean getNavBarShowable() {
        // A true hidenavbar argument wins on every call, so setNavBarShowable(true) cannot show
        // the bar again in that case.
        if (getHideNavBarParam()) {
            mShowNavBar = false;
        }
        return mShowNavBar;
    }

    public void setNavBarShowable(boolean navBarShowable) {
        this.mShowNavBar = navBarShowable;
    }

    private void handleWeexDegradeForH5(boolean isFallback, String exceptionCode, String nativeDegradeUrl) {
        if (isFallback) {
            // 原生错误地址单独处理
            if (handleNativeError(getDegradeWebUrl())) {
                return;
            }
            // 降级为H5页面
            TBUWebViewFragment.instance(getActivity(), R.id.weex_container, getDegradeWebUrl());
        }
    }

    /**
     * 自定义原生异常的显示状态
     */
    private boolean handleNativeError(String nativeDegradeUrl) {
        // The marker check is a substring test on the given URL. A match returns true even when no
        // error controller is there to display anything.
        if (!TextUtils.isEmpty(nativeDegradeUrl) && nativeDegradeUrl.contains("tbdxnativeerror.com")) {
            if (mWeexPageFragment != null && mWeexPageFragment.getTBUWeexErrorController() != null) {
                mWeexPageFragment.getTBUWeexErrorController()
                        .showErrorWithTitles(getResources().getString(R.string.weex_native_error),
                                getResources().getString(R.string.weex_native_error_retry_button_text));
            }
            return true;
        } else {
            return false;
        }
    }

    /**
     * Pulls out the bundle URL that follows "_wx_tpl=" in the decoded original URL. For example, a
     * decoded value "page?_wx_tpl=bundle.js" gives "bundle.js". The undecoded original is returned
     * without the parameter, with the parameter at index 0, or with nothing after it. A missing
     * key returns null.
     */
    public static String hookWeexPageUrl(Bundle bundle) {
        String url = bundle.getString("original_target_url");
        String decodedUrl = "";
        try {
            if (!TextUtils.isEmpty(url)) {
                decodedUrl = URLDecoder.decode(url, "utf-8");
                // 带有_wx_tpl参数时取其后面的jsbundle地址
                url = decodedUrl.indexOf("_wx_tpl=") > 0 &&
                        decodedUrl.length() > decodedUrl.indexOf("_wx_tpl=") + "_wx_tpl=".length()
                        ? decodedUrl.substring(decodedUrl.indexOf("_wx_tpl=") + "_wx_tpl=".length()) : url;
            }
        } catch (UnsupportedEncodingException e) {
            // On failure, url keeps the undecoded value read from the bundle.
            e.printStackTrace();
        }
        return url;
    }


    public String getDegradeWebUrl() {
        return mOriginUrl;
    }

    public TBUWeexFragment getWeexPageFragment() {
        return mWeexPageFragment;
    }

    public TBWeexNavBarView getmTBWeexNavBarView() {
        return mTBWeexNavBarView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(WeexEvent weexEvent) {
        // Only events that WeexEventManager matches to this child's instance id cause a reload.
        // All others are ignored.
        if (mWeexPageFragment != null &&
                mWeexPageFragment.getWXSDKInstance() != null && WeexEventManager.matchEvent(mWeexPageFragment.getWXSDKInstance().getInstanceId(), weexEvent)) {
            LogUtils.debug("WeexEvent", "TDBaseWeexActivity - WxSdkInstance" + mWeexPageFragment.getWXSDKInstance().getInstanceId() + "event :" + weexEvent.toString());
            mWeexPageFragment.reload();
        }
    }

    public void executeRenderWeex() {
        try {
            // The reload is skipped until the child has an SDK instance. Any exception it throws
            // is printed and swallowed.
            if (mWeexPageFragment != null && mWeexPageFragment.getWXSDKInstance() != null) {
                mWeexPageFragment.reload();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
