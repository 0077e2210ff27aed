/*
 * Shows the course list screen: it creates the binding and a CourseListViewModel, asks for the
 * first page, and sets up the RecyclerView with smooth scrolling, cell animation, drag-to-refresh
 * and an adapter that renders each CourseListViewItem with CourseItemViewHolder. Query results
 * come back as local events to onInterceptEvent, which replaces or appends adapter rows, ends the
 * drag state and updates the mask view. A positive drag restarts from the first page and a
 * negative drag asks for the next one. The mask shows loading from creation and, after an error,
 * lets a tap retry the first page.
 */
package com.taobao.tdvideo.main.course;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.FragmentCourseBinding;
import com.taobao.tdvideo.main.course.event.CourseListViewEvent;
import com.taobao.tdvideo.main.course.model.CourseListViewItem;
import com.taobao.tdvideo.main.course.view.CourseItemViewHolder;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;

import java.util.List;

public class CourseFragment extends BaseSupportV4Fragment {
    private FragmentCourseBinding courseBinding;
    private CourseListViewModel viewModel;
    private EasyRecyclerViewAdapter mListdapter;
    private NoDataMaskView mNoDataMaskView;
    private DragToRefreshFeature feature;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and not attached; the fragment manager attaches the returned
        // root.
        courseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_course, null, false);
        viewModel = new CourseListViewModel(this, getActivity());
        courseBinding.setViewModel(viewModel);

        // This query is sent before the adapter, mask and drag feature exist, and onInterceptEvent
        // uses all three, so its reply must be handled only after onCreateView returns.
        viewModel.queryCourse(true);
        courseBinding.fragmentCourseListview.setHasFixedSize(true);
        courseBinding.fragmentCourseListview.setLongClickable(true);
        // Removes the default item animator; row animation comes from the
        // RecyclerCellAnimatorFeature added below.
        courseBinding.fragmentCourseListview.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(courseBinding.fragmentCourseListview.getContext(), LinearLayoutManager.VERTICAL, false);
        courseBinding.fragmentCourseListview.setLayoutManager(linearLayoutManager);
        courseBinding.fragmentCourseListview.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });
        courseBinding.fragmentCourseListview.addFeature(new SmoothRecyclerScrollFeature());
        courseBinding.fragmentCourseListview.addFeature(new RecyclerCellAnimatorFeature());
        // 下拉刷新
        feature = new DragToRefreshFeature(courseBinding.fragmentCourseListview.getContext(), courseBinding.fragmentCourseListview.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        // Both drags end through onDragRefreshComplete in onInterceptEvent, on success and on
        // error alike.
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                viewModel.queryCourse(true);
            }

            @Override
            public void onDragNegative() {
                // Uses the page set from the last successful reply, so repeated pulls move forward
                // one page each.
                viewModel.queryCourse(false);
            }
        });
        courseBinding.fragmentCourseListview.addFeature(feature);

        // Rows of type CourseListViewItem are inflated from list_item_course and bound by
        // CourseItemViewHolder; setParent gives the adapter this fragment.
        mListdapter = new EasyRecyclerViewAdapter<CourseListViewItem>(getContext());
        mListdapter.addItemType(CourseListViewItem.class, CourseItemViewHolder.class, R.layout.list_item_course);
        mListdapter.setParent(this);
        courseBinding.fragmentCourseListview.setAdapter(mListdapter);
        initNodataMaskView();
        return courseBinding.getRoot();
    }

    /**
     * 初始化无结果时UI
     */
    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) courseBinding.getRoot().findViewById(R.id.fragment_home_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the mask is in its retry state; a retry restarts from
                // page 0.
                if (mNoDataMaskView.isRetry()) {
                    viewModel.queryCourse(true);
                    // start dialog
                    mNoDataMaskView.startLoading();
                }
            }
        });
        // Loading stays shown until a success or error event arrives.
        mNoDataMaskView.startLoading();
    }

    @Override
    public boolean onInterceptEvent(int eventType, Object event) {
        // Success events are consumed here; every other type also goes to super, and super's
        // result is returned.
        boolean res = true;
        if (eventType == CourseListViewEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<CourseListViewItem> courseListViewItems = (List<CourseListViewItem>) event;
            // A null list leaves the current rows in place; an empty list clears them all.
            if (courseListViewItems != null) {
                mListdapter.clear();
                mListdapter.addAll(courseListViewItems);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (eventType == CourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT) {
            List<CourseListViewItem> courseListViewItems = (List<CourseListViewItem>) event;
            // Only non-empty pages are appended; either way the mask and the drag end.
            if (courseListViewItems != null && courseListViewItems.size() > 0) {
                mListdapter.addAll(courseListViewItems);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else {
            if (eventType == CourseListViewEvent.LOAD_DATA_ERROR_EVENT) {
                // getResources needs the fragment to be attached, so after detach the message is
                // skipped while the drag still ends.
                if (isAdded())
                    mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
                feature.onDragRefreshComplete();
            } else if (eventType == 20201) {
                // server error
                if (isAdded())
                    mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
                feature.onDragRefreshComplete();
            } else {
                if (isAdded())
                    mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
                feature.onDragRefreshComplete();
            }
            res = super.onInterceptEvent(eventType, event);
        }
        return res;
    }
}
