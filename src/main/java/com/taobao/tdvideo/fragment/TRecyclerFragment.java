/*
 * Abstract base fragment for a titled, pull-to-refresh RecyclerView list backed by an
 * EasyRecyclerViewAdapter. ButterKnife binds the views in onCreateView and releases them in
 * onDestroyView. initializeView then sets up the title bar, the recycler view with smooth
 * scrolling and drag-to-refresh, the adapter and the retry mask, in that order. A positive drag
 * resets currentPage to PAGE_START and a negative drag advances it by one; both then call the
 * loadData hook. Subclasses feed results in through addDatas, and onRefreshComplete ends the drag
 * animation.
 */
package com.taobao.tdvideo.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseFragment;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.Collection;

public abstract class TRecyclerFragment extends TDBaseFragment {

    @InjectView(R.id.back_button)
    LinearLayout backButton;
    @InjectView(R.id.title_name)
    TextView titleName;

    @InjectView(R.id.app_title_bar)
    RelativeLayout appTitleBar;

    @InjectView(R.id.t_recycler_view)
    TRecyclerView tRecyclerView;

    @InjectView(R.id.tips_text)
    TextView tipsText;

    @InjectView(R.id.action_button)
    TextView actionButton;
    /**
     * Created only when null, so the same adapter instance is kept if the view is rebuilt.
     */
    private EasyRecyclerViewAdapter adapter;
    /**
     * Null until initializeRecyclerView; the drag helpers below check it and do nothing before
     * then.
     */
    private DragToRefreshFeature feature;

    @InjectView(R.id.no_data_view)
    protected NoDataMaskView mNoDataMaskView;

    @InjectView(R.id.empty_view_layout)
    protected LinearLayout mEmptyLayout;

    @Override
    protected int getLayoutResourceId() {
        return R.layout.fragment_trecycler_fragment_view;
    }

    public EasyRecyclerViewAdapter getAdapter() {
        return adapter;
    }

    public TRecyclerView getTRecyclerView() { return tRecyclerView; }

    /**
     * A null collection still triggers notifyDataSetChanged. The adapter must already exist,
     * because it is not null-checked here.
     */
    public void addDatas(Collection datas) {
        if (datas != null) {
            this.adapter.addAll(datas);
        }
        this.adapter.notifyDataSetChanged();
    }

    public void clear() {
        this.adapter.clear();
        this.adapter.notifyDataSetChanged();
    }

    protected void dragRefreshComplete() {
        if (feature != null) {
            this.feature.onDragRefreshComplete();
        }
    }

    protected void dragRefreshAuto(){
        if (feature != null) {
            this.feature.setPositiveRefreshing();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // Fields are bound only after super has produced the root view.
        ButterKnife.inject(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the bound view references once the view hierarchy is destroyed.
        ButterKnife.reset(this);
    }

    @Override
    public void initializeView(View rootView) {
        super.initializeView(rootView);

        setAppTitleBar();

        initializeRecyclerView();

        initializeAdapter();

        initNoDataView();
    }

    private void initNoDataView() {
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a mask in its retry state reacts; it switches to loading before
                // onClickReloadData starts the reload.
                if (mNoDataMaskView.isRetry()) {
                    mNoDataMaskView.startLoading();
                    onClickReloadData();
                }
            }
        });
    }

    protected void onClickReloadData() { }

    private void setAppTitleBar() {
        // Visibility comes from isShowTitleBar, but the back button listener below is attached
        // either way.
        if (isShowTitleBar()) {
            appTitleBar.setVisibility(View.VISIBLE);
        } else {
            appTitleBar.setVisibility(View.GONE);
        }

        backButton.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // The activity is finished first, so onBackButtonPressed runs while it is already
                // finishing.
                getActivity().finish();
                onBackButtonPressed();
            }
        });
    }

    protected void onBackButtonPressed() { }

    private void initializeAdapter() {
        if (adapter == null) {
            adapter = new EasyRecyclerViewAdapter(getActivity());
        }
        // Item types are registered again on every view creation, even when an existing adapter is
        // reused.
        setAdapterItemType(adapter);

        adapter.setParent(this);

        tRecyclerView.setAdapter(adapter);
    }

    /**
     * Factory hook, read once in initializeRecyclerView; override it to use another layout
     * manager.
     */
    public RecyclerView.LayoutManager setLayoutManager() {
        return new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
    }

    private void initializeRecyclerView() {
        tRecyclerView.setHasFixedSize(true);
        // With no item animator, dataset changes appear without change animations.
        tRecyclerView.setItemAnimator(null);

        RecyclerView.LayoutManager layoutManager = setLayoutManager();
        tRecyclerView.setLayoutManager(layoutManager);
        tRecyclerView.addFeature(new SmoothRecyclerScrollFeature());

        feature = new DragToRefreshFeature(getActivity(), tRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                // A positive drag always restarts paging; after pages PAGE_START, +1 and +2, it
                // goes back to PAGE_START.
                currentPage = PAGE_START;
                loadData();
            }

            @Override
            public void onDragNegative() {
                // A negative drag requests the next page; from PAGE_START + 2 it asks for
                // PAGE_START + 3.
                currentPage = currentPage + 1;
                loadData();
            }
        });
        tRecyclerView.addFeature(feature);
    }

    /**
     * Hook: return true to show the title bar; it is hidden by default.
     */
    public boolean isShowTitleBar() {
        return false;
    }

    protected void setTitleText(String title) {
        titleName.setText(title);
    }

    protected TextView getTipTextView() {
        return tipsText;
    }

    protected TextView getActionButton() {
        return actionButton;
    }

    public abstract void setAdapterItemType(EasyRecyclerViewAdapter adapter);

    public void loadData() {
    }

    @Override
    protected void onRefreshComplete() {
        super.onRefreshComplete();
        // Also ends any running drag-refresh animation, and is a no-op for it before the feature
        // exists.
        dragRefreshComplete();
    }
}
