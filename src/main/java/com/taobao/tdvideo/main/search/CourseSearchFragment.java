/*
 * Shows course search results in a list and relays user actions to CourseSearchViewModel.
 * onCreateView wires up the binding, the list, the drag-to-load feature, the adapter and the
 * no-data mask, and it runs an initial search when a word came in. The view model reports back
 * through local events. onInterceptEvent replaces the rows for a first page, appends them for
 * later pages, and shows a retry mask and logo for errors, ending any drag in progress in every
 * branch. The view model calls loading() through the onLoad interface, and it puts the mask into
 * its loading state.
 */
package com.taobao.tdvideo.main.search;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.databinding.FragmentCourseSearchBinding;
import com.taobao.tdvideo.main.course.event.CourseListViewEvent;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;

import java.util.List;

public class CourseSearchFragment extends BaseSupportV4Fragment implements  onLoad {

    private FragmentCourseSearchBinding courseBinding;
    private CourseSearchViewModel viewModel;
    /**
     * Holds CourseQueryListViewItem rows; it is cleared and refilled on a first-page result and
     * appended to on later pages.
     */
    private EasyRecyclerViewAdapter mListdapter;
    /**
     * Kept as a field so every event branch can end the drag animation with onDragRefreshComplete.
     */
    private DragToRefreshFeature feature;
    /**
     * Set by the word constructor, then overwritten from the arguments in onCreateView when
     * arguments exist.
     */
    public String courseSerachWord;

    public NoDataMaskView mNoDataMaskView;
    public CourseSearchFragment() {
    }

    /**
     * The word is also kept in the arguments, so a fragment the system recreates through the
     * no-arg constructor gets it back and runs the initial search again.
     */
    public CourseSearchFragment(String word) {
        courseSerachWord = word;
        Bundle args = new Bundle();
        args.putString("courseSerachWord", word);
        setArguments(args);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle
            savedInstanceState) {
        courseBinding = DataBindingUtil.inflate(inflater, R.layout.fragment_course_search, null, false);
        // The fragment is handed in as the view model's event service, the channel its load events
        // are dispatched on.
        viewModel = new CourseSearchViewModel(this, getActivity());
        courseBinding.setViewModel(viewModel);
        // Must be set before any QueryMyCourse call, because that method calls loading() without a
        // null check.
        viewModel.setOnLoadingListener(this);
        courseBinding.fragmentCourseSearchListview.setHasFixedSize(true);
        courseBinding.fragmentCourseSearchListview.setLongClickable(true);

        courseBinding.fragmentCourseSearchListview.setItemAnimator(null);
        LinearLayoutManager linearManager = new LinearLayoutManager(courseBinding.fragmentCourseSearchListview
                .getContext(), LinearLayoutManager.VERTICAL, false);
        courseBinding.fragmentCourseSearchListview.setLayoutManager(linearManager);    //获取焦点弹出键盘
        courseBinding.activityCourseTvSearch.setFocusable(true);
        // Reading the arguments here covers both constructors. With no arguments, a word assigned
        // directly to the field is used.
        if (getArguments() != null) {
            courseSerachWord = getArguments().getString("courseSerachWord");
        }
        // An empty word skips the initial search and leaves the hint unset. Otherwise the word is
        // stored as viewModel.word, so later drags and retries page through the same search.
        if (!TextUtils.isEmpty(courseSerachWord)) {
            viewModel.word = courseSerachWord;
            viewModel.querySearchCourse(true, courseSerachWord, courseBinding.activityCourseTvSearch);
            viewModel.searchHint.set("搜索\"" + courseSerachWord+ "\"的结果");

        }
        //点击搜索弹出键盘查询课程
        courseBinding.activityCourseTvSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only the keyboard's search action submits. Returning false leaves the event
                // unconsumed, so the default handling still runs.
                if (i == EditorInfo.IME_ACTION_SEARCH) {
                    viewModel.QueryMyCourse(courseBinding.activityCourseTvSearch);
                }
                return false;
            }
        });


        courseBinding.fragmentCourseSearchListview.setOnScrollListener(new RecyclerView.OnScrollListener() {

            //滚动状态改变
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        courseBinding.fragmentCourseSearchListview.addFeature(new SmoothRecyclerScrollFeature());
        courseBinding.fragmentCourseSearchListview.addFeature(new RecyclerCellAnimatorFeature());

        feature = new DragToRefreshFeature(courseBinding.fragmentCourseSearchListview.getContext(),
                courseBinding.fragmentCourseSearchListview.getOrientation());
        // Only the negative drag direction is enabled. That drag fetches the next page of
        // viewModel.word without resetting the page counter.
        feature.enablePositiveDrag(false);
        feature.enableNegativeDrag(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
            }

            @Override
            public void onDragNegative() {
                viewModel.querySearchCourse(false, viewModel.word, null);
            }
        });
        courseBinding.fragmentCourseSearchListview.addFeature(feature);

        mListdapter = new EasyRecyclerViewAdapter<>(getContext());
        mListdapter.addItemType(CourseQueryListViewItem.class, CourseQueryItemViewHolder.class, R.layout
                .list_item_query_course);
        mListdapter.setParent(this);
        courseBinding.fragmentCourseSearchListview.setAdapter(mListdapter);
        initNodataMaskView();
        return courseBinding.getRoot();
    }

    //没有数据加载页面初始化
    private void initNodataMaskView() {
        // The mask is looked up by id in the inflated root and starts in its finished state until
        // loading() or an error changes it.
        mNoDataMaskView = (NoDataMaskView) courseBinding.getRoot().findViewById(R.id.fragment_home_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only when the mask is in retry state, with the last submitted word
                // (searchWord is cleared after each submit).
                if (mNoDataMaskView.isRetry()) {
                    viewModel.querySearchCourse(true, viewModel.word, null);
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.finish();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object obj) {
        // Success branches keep true and so consume the event. Error branches return whatever the
        // base class returns after it has also seen the event.
        boolean isIntercepted = true;
        if (eventId == CourseListViewEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<CourseQueryListViewItem> courseList = (List<CourseQueryListViewItem>) obj;
            // A null list keeps the current rows but still takes the empty-result path below, so
            // the logo and toast appear.
            if (courseList != null) {
                mListdapter.clear();
                mListdapter.addAll(courseList);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            // The logo is hidden first and shown again only for an empty or null result, so it
            // tracks the latest first page. Example: 0 items clears the list and shows the logo
            // and toast; 3 items shows three rows and no logo.
            courseBinding.taobaoLogo.setVisibility(View.GONE);
            courseBinding.taobaoLogoNoneLay.setVisibility(View.GONE);
            if(courseList == null || courseList.size()==0){
                courseBinding.taobaoLogo.setVisibility(View.VISIBLE);
                courseBinding.taobaoLogoNoneLay.setVisibility(View.VISIBLE);
                Toast.makeText(getActivity(),"暂无内容",Toast.LENGTH_SHORT).show();
            }
            feature.onDragRefreshComplete();
        } else if (eventId == CourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT) {
            List<CourseQueryListViewItem> courseList = (List<CourseQueryListViewItem>) obj;
            // An empty or null later page leaves the list unchanged and, unlike the first page,
            // shows no toast or logo.
            if (courseList != null && courseList.size() > 0) {
                mListdapter.addAll(courseList);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();

            feature.onDragRefreshComplete();
        } else if (eventId == CourseListViewEvent.LOAD_DATA_ERROR_EVENT) {
            // isAdded guards getResources, which needs the fragment attached. The logo is shown
            // either way.
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            }
            courseBinding.taobaoLogo.setVisibility(View.VISIBLE);
            courseBinding.taobaoLogoNoneLay.setVisibility(View.VISIBLE);

            feature.onDragRefreshComplete();
            isIntercepted = super.onInterceptEvent(eventId, obj);

        } else if (eventId == 20201) {
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            }
            courseBinding.taobaoLogo.setVisibility(View.VISIBLE);
            courseBinding.taobaoLogoNoneLay.setVisibility(View.VISIBLE);

            feature.onDragRefreshComplete();
            isIntercepted = super.onInterceptEvent(eventId, obj);
        } else {
            courseBinding.taobaoLogo.setVisibility(View.VISIBLE);
            courseBinding.taobaoLogoNoneLay.setVisibility(View.VISIBLE);
            if (isAdded()) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
            }
            feature.onDragRefreshComplete();
            isIntercepted = super.onInterceptEvent(eventId, obj);
        }
        return isIntercepted;
    }

    @Override
    public void loading() {
        mNoDataMaskView.startLoading();
    }
}
