/*
 * Shows a recommended-course list panel over a container, filled from LiveCourseHelper's list. In
 * full-screen mode it slides in horizontally from the right edge; otherwise it uses the
 * AnimationUtils enter and exit animations. mIsAttached stops double attaches and lets toggleView
 * switch between states. detachView clears the flag at once, starts the exit animation, which
 * removes the view when it ends, and posts CloseCourseListEvent on the default EventBus. Tapping
 * an item tries its linkUrl as an app scheme first and falls back to opening it as a URL.
 */
package com.taobao.tdvideo.video.contorller;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.AnimationUtils;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.ToggleScreenControl;
import com.taobao.tdvideo.video.adapter.ClassAdapter;
import com.taobao.tdvideo.video.event.LiveEventManager;
import com.taobao.tdvideo.video.helper.LiveCourseHelper;
import com.taobao.tdvideo.video.model.ClassModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * class list view float controller
 */
public class LiveClassListViewFloatController {


    private View mContentView;
    private RecyclerView mRecyclerView;
    private ImageView mClose;
    private TextView mCountView;

    private ClassAdapter mAdapter;
    /**
     * Replaced in attachView by the helper's list, so the adapter and the item-click handler index
     * into that same list object.
     */
    private List<ClassModel> mList = new ArrayList<>();
    /**
     * True from a successful attach until detachView starts; it is already false while the exit
     * animation runs, so isAttached and toggleView treat a closing panel as gone.
     */
    private boolean mIsAttached = false;

    /**
     * init the mockdata
     */
    private void mockData() {
        for (int i = 0; i < 10; i++) {
            ClassModel model = new ClassModel();
            model.id = "84095";
            model.price = "6666";
            model.title = "新手一个月利用标题优化引爆免费流量";
            model.coverImage = "https://hbimg.b0.upaiyun.com/e130d1d3fb49795c0fa9c41b0441be62331d436c1d2edf-FBJHBX_fw658";

            mList.add(model);
        }
    }

    /**
     * toggle the view
     *
     * @param parentContainer the parent container
     */
    public void toggleView(ViewGroup parentContainer) {
        // While attached the panel is closed; otherwise a new panel is inflated into
        // parentContainer.
        if (mIsAttached) {
            detachView();
        } else {
            attachView(parentContainer);
        }
    }

    /**
     * attach the view
     *
     * @param parentContainer the parent container
     */
    public void attachView(ViewGroup parentContainer) {
        if (mIsAttached) {
            return;
        }

        mList = LiveCourseHelper.getInstance().getList();
        // For an empty or null list, a toast is shown and nothing is inflated, and the flag stays
        // false, so the next toggle tries again.
        if (ListUtils.isEmpty(mList)) {
            ToastUtils.showToast(parentContainer.getContext(), "当前无推荐课程");
            return;
        }
        mIsAttached = true;
        mContentView = LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.tdlive_class_list_view, parentContainer, false);
        parentContainer.addView(mContentView);

        // The panel stays invisible until its entry animation starts, so it does not flash at its
        // final position first.
        mContentView.setVisibility(View.INVISIBLE);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);
        mCountView = (TextView) mContentView.findViewById(R.id.count);

        LinearLayoutManager layoutManager = new LinearLayoutManager(parentContainer.getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new ClassAdapter(mList);
        mRecyclerView.setAdapter(mAdapter);

        mCountView.setText(String.valueOf(mList.size()));

        mClose = (ImageView) mContentView.findViewById(R.id.close);
        // The close icon matches the exit direction: a close icon for the sideways full-screen
        // slide, a down arrow otherwise.
        if (ToggleScreenControl.getInstance().isFullScreenMode()) {
            mClose.setImageResource(R.drawable.taolive_close);
        } else {
            mClose.setImageResource(R.drawable.tdlive_arrow_down);
        }
        mClose.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                detachView();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // If openScheme reports failure, the same linkUrl is retried through openUrl.
                if (!RouterHelper.openScheme(view.getContext(), mList.get(position).linkUrl)) {
                    RouterHelper.openUrl(view.getContext(), mList.get(position).linkUrl);
                }
            }
        });

        // Posting defers the animation until after layout, when getWidth is non-zero; the
        // full-screen slide uses that width as its start offset.
        parentContainer.post(new Runnable() {
            @Override
            public void run() {
                doEnterAnim();
            }
        });

        // An empty listener makes the panel consume clicks, so taps on its background do not reach
        // views underneath.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //do nothing
            }
        });
    }

    /**
     * 进入动画
     */
    private void doEnterAnim() {
        if (ToggleScreenControl.getInstance().isFullScreenMode()) {
            LogUtils.infoWithCaller("mContentView.getWidth()=" + mContentView.getWidth());
            // For example, with a width of 600 px, translationX runs from 600 to 0 over 350 ms,
            // moving the panel in from the right edge.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, View.TRANSLATION_X, mContentView.getWidth(), 0);
            animator.setDuration(350);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);

                    // Visibility is restored only once the slide has begun, while the panel is
                    // still off to the right.
                    mContentView.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // The close button is revealed only after the panel has arrived.
                    mClose.setVisibility(View.VISIBLE);
                }
            });
            animator.start();
        } else {
            AnimationUtils.enterAnimation(mContentView, new AnimationUtils.AnimationListener() {

                @Override
                public void onAnimationCompleted() {
                    mClose.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * detach the view
     */
    public void detachView() {
        if (mIsAttached) {
            mIsAttached = false;
            final ViewGroup mParent = (ViewGroup) mContentView.getParent();
            if (mParent != null) {
                // The close event is posted only when the panel still had a parent to animate out
                // of.
                doExitAnim(mParent);

                EventBus.getDefault().post(new LiveEventManager.CloseCourseListEvent());
            }
        }
    }

    /**
     * 退出动画
     *
     * @param mParent the parent container
     */
    private void doExitAnim(final ViewGroup mParent) {
        // Capturing the view keeps the removal on this panel even if a later attachView reassigns
        // mContentView before the animation ends.
        final View contentView = mContentView;
        if (ToggleScreenControl.getInstance().isFullScreenMode()) {
            // This is the mirror of the entry slide: from 0 out to the full width, then the view
            // is removed.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mContentView, View.TRANSLATION_X, 0, mContentView.getWidth());
            animator.setDuration(350);
            animator.addListener(new AnimatorListenerAdapter() {

                @Override
                public void onAnimationEnd(Animator animation) {
                    mParent.removeView(contentView);
                }
            });
            animator.start();
        } else {
            AnimationUtils.exitAnimation(mContentView, new AnimationUtils.AnimationListener() {

                @Override
                public void onAnimationCompleted() {
                    mParent.removeView(contentView);
                }
            });
        }
    }

    public boolean isAttached() {
        return mIsAttached;
    }

}
