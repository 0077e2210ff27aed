/*
 * Base fragment that inflates the layout named by getLayoutResourceId. Once the view exists it
 * calls initializeView, lays a tips view over findRealView, and starts loadDataStart when
 * isAutoLoad allows. The tips view and the Handler follow the view's lifetime: onDestroyView
 * clears pending runnables and drops the tips view, and the next onViewCreated builds a new one.
 * The inner TipsAnyHttpListener shares currentPage and the tips view with the fragment. On a
 * first-page failure it shows a retry view; on a later page it steps currentPage back and toasts.
 * Once each request finishes, it calls onRefreshComplete.
 */
package com.taobao.tdvideo.core;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.tdvideo.core.http.AnyHttpListener;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.core.views.CustomTipsView;
import com.taobao.tdvideo.core.views.DefaultTipsView;

/**
 * Fragment 基类：按 getLayoutResourceId 生成视图，视图建好后调用 initializeView，
 * 在 findRealView 给出的内容视图上挂加载/无网络/无数据提示，isAutoLoad 为 true 时随即 loadDataStart。
 */
public class TDBaseFragment extends Fragment {

    /** 分页请求的第一页 */
    public static final int PAGE_START = 1;

    /**
     * Reset by loadDataStart and decremented by TipsAnyHttpListener.onError when a later page
     * fails.
     */
    protected int currentPage = PAGE_START;

    /** 是否首次加载，子类在 loadDataStart 中置位 */
    protected boolean isFirstLoad = true;

    /**
     * Created on first getHandler call; its queue is emptied in onDestroyView.
     */
    private Handler mHandler;

    /**
     * Rebuilt in each onViewCreated and set to null in onDestroyView, so a fragment coming back
     * from the back stack gets one over its new view.
     */
    private DefaultTipsView mDefaultTipsView;

    /**
     * 布局 id，0 表示子类自己生成视图
     */
    protected int getLayoutResourceId() {
        return 0;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = getLayoutResourceId();
        // With 0 the default Fragment implementation runs and returns null, unless a subclass
        // overrides onCreateView.
        if (layoutId != 0) {
            return inflater.inflate(layoutId, container, false);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * Runs after onCreateView has returned, so views bound by subclasses in onCreateView are
     * ready for initializeView.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeView(view);
        // Runs after initializeView, so findRealView may return views that initializeView looked
        // up.
        initTipsView();
        if (isAutoLoad()) {
            loadDataStart();
        }
    }

    private void initTipsView() {
        View realView = findRealView();
        // Without a real view or an attached activity the field is set to null explicitly, so a
        // tips view from an earlier view is not kept.
        if (realView != null && getActivity() != null) {
            mDefaultTipsView = new CustomTipsView(getActivity(), realView);
            mDefaultTipsView.hideTipsView();
        } else {
            mDefaultTipsView = null;
        }
    }

    @Override
    public void onDestroyView() {
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
        // Dropped with the view, so a late callback finds null and skips the tips view.
        mDefaultTipsView = null;
        super.onDestroyView();
    }

    /**
     * 视图生成后初始化控件
     */
    protected void initializeView(View view) {
    }

    /**
     * 需要覆盖加载提示的内容视图，null 表示不需要提示视图
     */
    public View findRealView() {
        return null;
    }

    protected boolean isAutoLoad() {
        return true;
    }

    /**
     * 从第一页开始加载，并显示加载中
     */
    public void loadDataStart() {
        currentPage = PAGE_START;
        if (mDefaultTipsView != null) {
            mDefaultTipsView.showLoading();
        }
    }

    /**
     * 点击重试后重新加载
     */
    protected void onClickReloadData() {
    }

    /**
     * 一次请求结束（成功或失败）后调用，子类在此收起下拉刷新
     */
    protected void onRefreshComplete() {
    }

    public DefaultTipsView getDefaultTipsView() {
        return mDefaultTipsView;
    }

    public Handler getHandler() {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        return mHandler;
    }

    public void runUiThreadDelay(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    /**
     * 与 Fragment 提示视图联动的请求回调：成功时收起提示，第一页失败时显示无网络和重试，
     * 结束时调用 onRefreshComplete；Fragment 离开页面后不再回调。
     */
    public abstract class TipsAnyHttpListener<T> extends AnyHttpListener<T> {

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
            // The cast holds because initTipsView only ever creates a CustomTipsView.
            if (mDefaultTipsView != null && currentPage == PAGE_START) {
                // Ids of 0 keep the layout's own message and button text.
                ((CustomTipsView) mDefaultTipsView).showNoNetwork(0, 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadDataStart();
                    }
                });
            } else {
                // For example, if loading page 3 fails, currentPage goes back to 2. Page 1 is
                // never lowered below PAGE_START.
                if (currentPage > PAGE_START) {
                    // The failed page is asked for again on the next pull.
                    currentPage--;
                }
                if (code != null && mActivity != null) {
                    ToastUtils.showToast(mActivity, code.getErrorMsg());
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Runs after both success and error, once super.onFinish has run.
            onRefreshComplete();
        }

        @Override
        public boolean disableListener() {
            // Callbacks stop once the fragment is detached or its view is destroyed, so they never
            // touch a view that is gone.
            return mActivity == null || mActivity.isFinishing() || !isAdded() || getView() == null;
        }
    }
}
