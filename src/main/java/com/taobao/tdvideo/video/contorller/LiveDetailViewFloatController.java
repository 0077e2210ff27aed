/*
 * Shows a live-details panel that lists the anchors first and then the assistants from
 * LiveHelper's current model, beneath a header with the intro text. The entry animation is posted
 * until after layout, and the close button is revealed when it completes. Tapping close runs the
 * exit animation and removes the panel at its end. There is no attached flag, so each attachView
 * call inflates and adds a new panel.
 */
package com.taobao.tdvideo.video.contorller;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.taobao.tdvideo.core.utils.AnimationUtils;
import com.taobao.tdvideo.core.utils.ListUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.video.R;
import com.taobao.tdvideo.video.adapter.LiveDetailViewAdapter;
import com.taobao.tdvideo.video.api.LiveDetailModel;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.video.model.TDLiveUser;

import java.util.ArrayList;
import java.util.List;

/**
 * live detail view float controller
 */
public class LiveDetailViewFloatController {


    private View mContentView;

    private View mCloseBtn;

    private RecyclerView mRecyclerView;
    private LiveDetailViewAdapter mAdapter;

    /**
     * This list is reused: it is cleared on each attach and refilled in order, anchors then
     * assistants, and the adapter is built on it.
     */
    private List<TDLiveUser> mList = new ArrayList<>();

    /**
     * attach the view
     *
     * @param parentContainer the parent container
     */
    public void attachView(ViewGroup parentContainer) {
        mList.clear();
        // The model is dereferenced without a check, so the helper must already hold one; empty or
        // null anchor and assistant lists are simply skipped.
        LiveDetailModel model = LiveHelper.getInstance().getModel();
        if (!ListUtils.isEmpty(model.getAnchor())) {
            mList.addAll(model.getAnchor());
        }
        if (!ListUtils.isEmpty(model.getAssistants())) {
            mList.addAll(model.getAssistants());
        }

        mContentView = LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.tdlive_live_detail_view, parentContainer, false);
        parentContainer.addView(mContentView);

        // The panel stays hidden until the enter animation takes over.
        mContentView.setVisibility(View.INVISIBLE);

        mCloseBtn = mContentView.findViewById(R.id.close);

        mRecyclerView = (RecyclerView) mContentView.findViewById(R.id.recycler_view);

        LinearLayoutManager layoutManager = new LinearLayoutManager(parentContainer.getContext());
        mRecyclerView.setLayoutManager(layoutManager);

        mAdapter = new LiveDetailViewAdapter(mList);

        // The header is inflated with the RecyclerView as its layout parent but is not attached;
        // the adapter places it above the user rows.
        View headerView = LayoutInflater.from(parentContainer.getContext()).inflate(R.layout.tdlive_live_detail_view_header, mRecyclerView, false);
        mAdapter.addHeaderView(headerView);

        ((TextView) headerView.findViewById(R.id.introduce)).setText(model.getIntro());

        mRecyclerView.setAdapter(mAdapter);

        mContentView.findViewById(R.id.close).setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                detachView();
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
            }
        });

        // Posting waits for layout, so the animation works on measured sizes.
        parentContainer.post(new Runnable() {
            @Override
            public void run() {
                AnimationUtils.enterAnimation(mContentView, new AnimationUtils.AnimationListener() {

                    @Override
                    public void onAnimationCompleted() {
                        // The close button appears only after the panel finishes entering.
                        mCloseBtn.setVisibility(View.VISIBLE);
                    }
                });
            }
        });

        // Consuming clicks on the panel root keeps taps from falling through to the views below.
        mContentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // do nothing
            }
        });
    }


    /**
     * detach the view
     */
    public void detachView() {
        final ViewGroup mParent = (ViewGroup) mContentView.getParent();
        // A null parent means the panel is already gone, and nothing happens.
        if (mParent != null) {
            AnimationUtils.exitAnimation(mContentView, new AnimationUtils.AnimationListener() {

                @Override
                public void onAnimationCompleted() {
                    mParent.removeView(mContentView);
                }
            });
        }
    }

}
