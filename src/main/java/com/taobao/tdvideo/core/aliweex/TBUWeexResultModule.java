/*
 * Exposes the loading and error overlays of the hosting page to Weex JavaScript as a module. Each
 * method looks up the PageWeexWrapperFragment from the SDK instance's context, which must be a
 * TDBaseActivity. It then works through that fragment's TBUWeexFragment: loading calls go to its
 * TBUWeexUIModel and error calls to its TBUWeexErrorController. A tap on the error view either
 * reports back to JavaScript or reloads the page.
 */
package com.taobao.tdvideo.core.aliweex;

import android.text.TextUtils;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.TBUWeexFragment;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.WeexUtils;
import com.taobao.uikit.feature.features.internal.pullrefresh.CustomProgressBar;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

/**
 * 提供给Weex页面的加载view和错误view控制
 */

public class TBUWeexResultModule extends WXModule {

    private static final String TAG = TBUWeexResultModule.class.getSimpleName();
    /**
     * Inflated once per module instance and reused by later showLoadingView calls. progressBar is
     * its loading child.
     */
    private View mLoadingView;
    private CustomProgressBar progressBar;

    @JSMethod
    public void showLoadingView() {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        if (pageWeexFragment != null) {
            TBUWeexUIModel tbWeexUIModel =
                    pageWeexFragment.getWeexPageFragment().getWXUIModel();
            if (tbWeexUIModel != null) {
                // startLoading must come first, because showWaitingView does nothing while the
                // loading flag is off.
                tbWeexUIModel.startLoading();
                if (mLoadingView == null) {
                    mLoadingView = View.inflate(mWXSDKInstance.getContext(), R.layout.loading_view, null);
                    progressBar = (CustomProgressBar) mLoadingView.findViewById(R.id.loading);
                    // Registering the view also detaches it from any earlier parent and hides it
                    // until showWaitingView runs.
                    tbWeexUIModel.addWaitingView(mLoadingView);
                }
                tbWeexUIModel.showWaitingView();
                progressBar.startLoadingAnimaton();
            }
        }


    }

    @JSMethod
    public void hideLoadingView() {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        if (pageWeexFragment != null) {
            TBUWeexUIModel tbWeexUIModel =
                    pageWeexFragment.getWeexPageFragment().getWXUIModel();
            if (tbWeexUIModel != null) {
                // The animation is stopped only if showLoadingView created the view in this module
                // instance.
                if (mLoadingView != null && progressBar != null) {
                    progressBar.stopLoadingAnimation();
                }
                // Hides before clearing the flag, because hideWaitingView only acts while loading
                // is still true.
                tbWeexUIModel.hideWaitingView();
                tbWeexUIModel.stopLoading();
            }
        }

    }


    @JSMethod
    public void showErrorView(final JSONObject jsonObject, final JSCallback jsCallback) {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        if (pageWeexFragment != null) {
            final TBUWeexErrorController errorController = pageWeexFragment.getWeexPageFragment().getTBUWeexErrorController();
            // Reads the keys errorImageType, title, subtitle and buttonTitle. A missing text key
            // arrives as null: a null title keeps the old text, a null subtitle hides its row and
            // a null button title hides the retry button.
            if (errorController != null && jsonObject != null && !TextUtils.isEmpty(jsonObject.toString())) {
                LogUtils.debug(TAG, "showError" + jsonObject.toString());
                errorController.showErrorDetails(jsonObject.getIntValue("errorImageType"),
                        jsonObject.getString("title"),
                        jsonObject.getString("subtitle"),
                        jsonObject.getString("buttonTitle"),
                        checkShowBackButton(), new OnClickWrapperListener() {
                            @Override
                            public void onWrapperClick(View v) {
                                // The overlay is hidden before notifying, so it is already gone
                                // when JavaScript handles the callback.
                                errorController.hide();
                                if (jsCallback != null) {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("index", v.getId());
                                    // Sends the tapped view's id as "index". invokeAndKeepAlive
                                    // lets the same callback fire again on every later tap.
                                    jsCallback.invokeAndKeepAlive(jsonObject);
                                } else {
                                    // Without a callback, a tap reloads the Weex page instead.
                                    reload();
                                }
                            }
                        });
            }
        }
    }

    /**
     * Follows the same rule as the error controller: show the back button only when the wrapper
     * hides its nav bar.
     */
    private boolean checkShowBackButton() {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        return pageWeexFragment != null ? !pageWeexFragment.getNavBarShowable() : false;
    }

    @JSMethod
    public void hideErrorView() {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        if (pageWeexFragment != null) {
            final TBUWeexErrorController errorController = pageWeexFragment.getWeexPageFragment().getTBUWeexErrorController();
            if (errorController != null) {
                errorController.hide();
            }
        }
    }

    /**
     * Reloads through the wrapper's child fragment, which is expected to exist by the time
     * JavaScript can call this.
     */
    public void reload() {
        final PageWeexWrapperFragment
                pageWeexFragment = WeexUtils.getPageWeexWrapperFragment((TDBaseActivity) mWXSDKInstance.getContext());
        if (pageWeexFragment != null) {
            final TBUWeexFragment tbuWeexFragment =
                    pageWeexFragment.getWeexPageFragment();
            tbuWeexFragment.reload();
        }
    }

}
