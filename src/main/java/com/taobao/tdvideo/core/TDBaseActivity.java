/*
 * Base activity that adds page tracking on resume and pause, an optional immersive status bar, and
 * a lazily made main-thread Handler that is cleared on destroy. It also lays a tips view over the
 * view that findRealView returns. The subclass's onCreate sets the content view, which applies the
 * bar; onPostCreate then builds the tips view and, when isAutoLoad allows, calls loadDataStart to
 * show loading. Requests use the inner TipsAnyHttpListener, which shares currentPage and the tips
 * view with the activity. It hides the tips on success, and on a first-page failure it shows a
 * retry view whose click runs loadDataStart again.
 */
package com.taobao.tdvideo.core;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.gyf.barlibrary.ImmersionBar;
import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.core.views.CustomTipsView;
import com.taobao.tdvideo.core.views.DefaultTipsView;

/**
 * 页面基类：页面埋点、沉浸式状态栏、主线程 Handler，以及覆盖在内容视图上的加载/无网络提示。
 * 子类在 onCreate 中 setContentView；onCreate 之后，findRealView 给出的内容视图上挂一个提示视图，
 * isAutoLoad 为 true 时随即调用 loadDataStart。
 */
public class TDBaseActivity extends FragmentActivity {

    /** 分页请求的第一页 */
    public static final int PAGE_START = 1;

    /**
     * Only loadDataStart writes it in this class, always back to PAGE_START.
     * TipsAnyHttpListener.onError reads it to choose between the retry view and a toast.
     */
    protected int currentPage = PAGE_START;

    /** 本页面，供内部类和监听器使用 */
    protected TDBaseActivity activity = this;

    /**
     * Null until getHandler first runs, which is why onDestroy checks it before clearing.
     */
    private Handler mHandler;

    /**
     * Stays null when findRealView returns null, and every use here checks for that.
     */
    private DefaultTipsView mDefaultTipsView;

    private ImmersionBar mImmersionBar;

    /**
     * Runs after the subclass's onCreate, so its content view exists when the tips view is placed
     * over findRealView.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // The tips view is built before loadDataStart, so that showLoading has a view to show.
        initTipsView();
        if (isAutoLoad()) {
            loadDataStart();
        }
    }

    private void initTipsView() {
        // A second call keeps the existing tips view instead of laying another one over the
        // content.
        if (mDefaultTipsView != null) {
            return;
        }
        View realView = findRealView();
        if (realView != null) {
            mDefaultTipsView = new CustomTipsView(this, realView);
            mDefaultTipsView.hideTipsView();
        }
    }

    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        super.setContentView(layoutResID);
        // Every setContentView call applies the bar again; with enableImmersive left false this
        // does nothing.
        initImmersiveBar();
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        initImmersiveBar();
    }

    /**
     * Failures while styling the status bar are swallowed, so a page still opens without it.
     */
    private void initImmersiveBar() {
        if (!enableImmersive()) {
            return;
        }
        try {
            // A subclass may return null from initImmersive to skip the bar while enableImmersive
            // stays true.
            mImmersionBar = initImmersive();
            if (mImmersionBar != null) {
                mImmersionBar.init();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Off by default; a subclass turns the bar on by overriding this.
     */
    protected boolean enableImmersive() {
        return false;
    }

    /**
     * The default style: a white bar with dark icons that the content does not overlap.
     */
    protected ImmersionBar initImmersive() {
        return ImmersionBar.with(this)
                .statusBarColorInt(Color.WHITE)
                .statusBarDarkFont(true)
                .fitsSystemWindows(true)
                .keyboardEnable(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isAutoTrack()) {
            Analytics.pageAppear(this, fixPageName());
        }
    }

    @Override
    protected void onPause() {
        if (isAutoTrack()) {
            Analytics.pageDisAppear(this);
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (mHandler != null) {
            // Drops every runnable still queued through runUiThreadDelay, so none runs after the
            // activity is gone.
            mHandler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        try {
            if (mImmersionBar != null) {
                // Like init, teardown failures are only printed, so onDestroy still completes.
                mImmersionBar.destroy();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 埋点页面名，子类可改
     */
    protected String fixPageName() {
        return Analytics.getPageName(this);
    }

    protected boolean isAutoTrack() {
        return true;
    }

    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * 需要覆盖加载提示的内容视图，null 表示不需要提示视图
     */
    public View findRealView() {
        return null;
    }

    /**
     * 开始加载数据，从第一页开始，并显示加载中
     */
    public void loadDataStart() {
        // Resetting here means a retry from the no-network view restarts at page 1. An override
        // that skips super keeps the old page and shows no loading view.
        currentPage = PAGE_START;
        if (mDefaultTipsView != null) {
            mDefaultTipsView.showLoading();
        }
    }

    public DefaultTipsView getDefaultTipsView() {
        return mDefaultTipsView;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            // Bound to the main looper, so posted runnables run on the UI thread whichever thread
            // posts them.
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void runUiThreadDelay(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 与页面提示视图联动的请求回调：成功时收起提示，第一页失败时显示无网络和重试，
     * 页面销毁后不再回调。
     */
    public abstract class TipsAnyHttpListener<T> extends AnyHttpListener<T> {

        /**
         * Used for the error toast and, in disableListener, for checking whether that activity is
         * finishing.
         */
        protected Activity mActivity;

        public TipsAnyHttpListener(Activity activity) {
            this.mActivity = activity;
        }

        @Override
        public void onSuccess(T result) {
            if (mDefaultTipsView != null) {
                mDefaultTipsView.hideTipsView();
            }
        }

        @Override
        public void onError(ErrorCode code) {
            // For example, with a tips view and currentPage 1, the retry view shows. With
            // currentPage 3, or with no tips view at all, only a toast shows and the content on
            // screen stays.
            if (mDefaultTipsView != null && currentPage == PAGE_START) {
                showRetry();
            } else if (code != null && mActivity != null) {
                // A null code shows nothing.
                ToastUtils.showToast(mActivity, code.getErrorMsg());
            }
        }

        private void showRetry() {
            View.OnClickListener retry = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadDataStart();
                }
            };
            // A CustomTipsView takes the retry listener through its own method. Any other
            // DefaultTipsView gets the listener on the whole view.
            if (mDefaultTipsView instanceof CustomTipsView) {
                // Ids of 0 keep the layout's own message and button text.
                ((CustomTipsView) mDefaultTipsView).showNoNetwork(0, 0, retry);
            } else {
                mDefaultTipsView.showNoNetwork();
                mDefaultTipsView.setOnClickListener(retry);
            }
        }

        @Override
        public boolean disableListener() {
            // The bare isFinishing() refers to this outer activity. Callbacks also stop when no
            // activity was passed.
            return mActivity == null || mActivity.isFinishing() || isFinishing();
        }
    }
}
