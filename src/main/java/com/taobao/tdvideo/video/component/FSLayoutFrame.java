/*
 * Full-screen overlay holding a goods entry button, a red dot and a floating course list. Tapping
 * the entry toggles the list through a float controller created on first use and asks
 * LiveCourseHelper to clear the dot, while the helper's data-changed callbacks show or hide the
 * dot. Top/bottom toggle events from EventBus fade the entry in or out, but only in full-screen
 * mode. A hide that arrives while the list is attached is recorded in mHasHideTask and carried out
 * when a close-course-list event comes. Listener and EventBus registrations last from window
 * attach to detach.
 */
package com.taobao.tdvideo.video.component;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.ToggleScreenControl;
import com.taobao.tdvideo.video.contorller.LiveClassListViewFloatController;
import com.taobao.tdvideo.video.event.LiveEventManager;
import com.taobao.tdvideo.video.helper.LiveCourseHelper;
import com.taobao.tdvideo.video.model.ClassModel;
import com.taobao.tdvideo.video.view.FSCourseItemView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FSLayoutFrame extends FrameLayout {
    private View mDotView;
    private ViewGroup mGoodsLayout;
    private FSCourseItemView mCourseItemView;
    private RelativeLayout mGoodsEnterLayout;
    private LiveClassListViewFloatController mController = null;
    /**
     * True when a hide request was deferred because the course list was showing.
     */
    private boolean mHasHideTask;

    public FSLayoutFrame(@NonNull Context context) {
        super(context);
        initView();
    }

    public FSLayoutFrame(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public FSLayoutFrame(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {

        View contentView = inflate(getContext(), R.layout.tdlive_frame_fslayout, this);
        mDotView = contentView.findViewById(R.id.fs_goods_red_dot);
        mGoodsLayout = contentView.findViewById(R.id.fs_goods_list_layout);
        mCourseItemView = contentView.findViewById(R.id.fs_course_item_view);
        mGoodsEnterLayout = contentView.findViewById(R.id.fs_show_goods_layout);
        mGoodsEnterLayout.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View view) {
                toggleShowGoodsList();
            }
        });
    }

    /**
     * Callbacks from LiveCourseHelper drive only the red dot's visibility.
     */
    private LiveCourseHelper.OnDataChangedListener mOnLiveCourseDataChangedListener = new LiveCourseHelper.OnDataChangedListener() {

        @Override
        public void onCourseDataChanged() {
            mDotView.setVisibility(VISIBLE);
        }

        @Override
        public void onClearRedDot() {
            mDotView.setVisibility(GONE);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        LiveCourseHelper.getInstance().addOnDataChangedListener(mOnLiveCourseDataChangedListener);
        // Registering needs the @Subscribe methods below; unregistering on detach keeps the
        // default bus from holding this view after it leaves the window.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        LiveCourseHelper.getInstance().removeOnDataChangedListener(mOnLiveCourseDataChangedListener);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void attachViewToParent(View child, int index, ViewGroup.LayoutParams params) {
        super.attachViewToParent(child, index, params);
    }

    private void mockData() {
        ClassModel classModel = new ClassModel();
        classModel.id = "84095";
        classModel.price = "6666";
        classModel.title = "新手一个月利用标题优化引爆免费流量";
        classModel.coverImage = "https://hbimg.b0.upaiyun.com/e130d1d3fb49795c0fa9c41b0441be62331d436c1d2edf-FBJHBX_fw658";
        mCourseItemView.renderUI(classModel);
    }

    /**
     * The controller is created on first use and reused, so later taps toggle the same floating
     * list over mGoodsLayout.
     */
    private void toggleShowGoodsList() {
        if (mController == null) {
            mController = new LiveClassListViewFloatController();
        }

        mController.toggleView(mGoodsLayout);
        // Runs on every toggle, including the one that closes the list.
        LiveCourseHelper.getInstance().notifyClearRedDot();
    }

    /**
     * Returns true when back was consumed by detaching an open course list, false when the caller
     * should handle it.
     */
    public boolean handlerOnBackPressed() {
        boolean isLiveCourseShow = isLiveCourseShow();
        if (isLiveCourseShow) {
            mController.detachView();
        }

        return isLiveCourseShow;
    }

    private boolean isLiveCourseShow() {
        return mController != null && mController.isAttached();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEventManager.TopBottomToggleEvent event) {
        // Outside full-screen mode these events are ignored entirely, and no pending hide is
        // recorded.
        if (!ToggleScreenControl.getInstance().isFullScreenMode()) {
            return;
        }

        if (event.isShow) {
            // display goods enter layout.
            if (!(mGoodsEnterLayout.getVisibility() == View.VISIBLE &&
                    mGoodsEnterLayout.getAlpha() == 1.0f)) {
                // A show cancels any deferred hide, so a later list close does not fade the entry
                // out.
                mHasHideTask = false;
                ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(mGoodsEnterLayout,
                        View.ALPHA, 0f, 1f);
                alphaAnimator.addListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                        super.onAnimationStart(animation);
                        // Visibility and clickability are restored when the fade begins, so taps
                        // work during the fade-in.
                        mGoodsEnterLayout.setVisibility(VISIBLE);
                        mGoodsEnterLayout.setClickable(true);
                    }
                });
                alphaAnimator.start();
            }
        } else {
            // Hiding is postponed while the list is attached, so the entry stays usable for
            // closing it.
            if (isLiveCourseShow()) {
                mHasHideTask = true;
            } else {
                hideGoodEnterLayout();
            }
        }
    }

    private void hideGoodEnterLayout() {
        // Only alpha is animated to 0 and the view stays VISIBLE, so turning off clickability is
        // what stops taps on the invisible entry.
        mGoodsEnterLayout.setClickable(false);
        ObjectAnimator.ofFloat(mGoodsEnterLayout,
                View.ALPHA, 1f, 0f).start();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LiveEventManager.CloseCourseListEvent event) {
        // mHasHideTask is not cleared here, so each close event repeats the fade-out until a show
        // event resets it.
        if (mHasHideTask) {
            hideGoodEnterLayout();
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Any visibility change restores the entry button's opacity and clickability.
        mGoodsEnterLayout.setAlpha(1.0f);
        mGoodsEnterLayout.setClickable(true);
    }
}
