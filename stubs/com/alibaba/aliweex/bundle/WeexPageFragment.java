/* Stand-in for the AliWeex SDK (com.alibaba.aliweex, not served by any registry): a fragment that
 * renders one Weex page (a bundle URL, or an asset path) into its own view and reports the render
 * to the listener the host sets. */
package com.alibaba.aliweex.bundle;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.aliweex.AliWXSDKInstance;
import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.common.WXRenderStrategy;
import com.taobao.weex.utils.WXFileUtils;

import java.util.HashMap;
import java.util.Map;

public class WeexPageFragment extends Fragment {
    public static final String FRAGMENT_TAG = "weex_page";
    private static final String ARG_BUNDLE_URL = "arg_bundle_url";
    private static final String ARG_RENDER_URL = "arg_render_url";

    private FrameLayout mRootView;
    private WXSDKInstance mWXSDKInstance;
    private WXRenderListenerAdapter mRenderListener;

    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String bundleUrl, String renderUrl, int containerId) {
        FragmentManager fm = activity.getSupportFragmentManager();
        Fragment fragment = fm.findFragmentByTag(FRAGMENT_TAG);
        if (fragment == null) {
            Bundle args = new Bundle();
            args.putString(ARG_BUNDLE_URL, bundleUrl);
            args.putString(ARG_RENDER_URL, renderUrl);
            fragment = Fragment.instantiate(activity, clazz.getName(), args);
            fm.beginTransaction().add(containerId, fragment, FRAGMENT_TAG).commitAllowingStateLoss();
        }
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    public WXSDKInstance getWXSDKInstance() {
        return mWXSDKInstance;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = new FrameLayout(getActivity());
        return mRootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle args = getArguments();
        String bundleUrl = args != null ? args.getString(ARG_BUNDLE_URL) : null;
        String renderUrl = args != null ? args.getString(ARG_RENDER_URL) : null;
        if (TextUtils.isEmpty(renderUrl)) {
            renderUrl = bundleUrl;
        }
        mWXSDKInstance = new AliWXSDKInstance(getActivity());
        mWXSDKInstance.registerRenderListener(new RenderCallback());
        Map<String, Object> options = new HashMap<>();
        options.put("bundleUrl", TextUtils.isEmpty(bundleUrl) ? renderUrl : bundleUrl);
        if (renderUrl != null && (renderUrl.startsWith("http://") || renderUrl.startsWith("https://"))) {
            mWXSDKInstance.renderByUrl(renderUrl, renderUrl, options, null, WXRenderStrategy.APPEND_ASYNC);
        } else {
            mWXSDKInstance.render(renderUrl, WXFileUtils.loadAsset(renderUrl, getActivity()), options, null,
                    WXRenderStrategy.APPEND_ASYNC);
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
            mWXSDKInstance = null;
        }
    }

    private class RenderCallback implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
            if (mRootView != null && view.getParent() == null) {
                mRootView.removeAllViews();
                mRootView.addView(view);
            }
            if (mRenderListener != null) {
                mRenderListener.onViewCreated(instance, view);
            }
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRenderSuccess(instance, width, height);
            }
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
            if (mRenderListener != null) {
                mRenderListener.onRefreshSuccess(instance, width, height);
            }
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            if (mRenderListener != null) {
                mRenderListener.onException(instance, errCode, msg);
                mRenderListener.onException(instance, false, errCode, msg);
            }
        }
    }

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

        public void onException(WXSDKInstance instance, boolean degradeToH5, String errCode, String msg) {
        }
    }
}
