/*
 * Shows the signed-in user's course list. onCreate builds MyCourseListViewModel and starts the
 * first request before any view exists. Results arrive as event ids in onInterceptEvent, which
 * fills or extends the adapter, clears the loading mask and ends any drag refresh. Dragging one
 * way asks for request(false) and the other way for request(true). A need-login error opens the
 * login UI and re-requests once login succeeds.
 */
package com.taobao.tdvideo.mycourse;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.UserEvent;
import com.taobao.tdvideo.mycourse.event.MyCourseListViewEvent;
import com.taobao.tdvideo.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.mycourse.view.MyCourseItemViewHolder;
import com.taobao.tdvideo.mycourse.viewmodel.MyCourseListViewModel;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

public class MyCourseFragment extends BaseSupportV4Fragment {

    private TRecyclerView mRecyclerView;
    private EasyRecyclerViewAdapter mListdapter;
    private NoDataMaskView mNoDataMaskView;
    private MyCourseListViewModel viewModel;
    /**
     * This holds the creation timestamp until the first onResume, and 0 after that.
     */
    private long launchTime;
    private DragToRefreshFeature feature;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        launchTime = System.currentTimeMillis();
        viewModel = new MyCourseListViewModel(this, getContext());
        // The first load starts here, so onCreateView only needs to show the mask's loading state
        // while it runs.
        viewModel.request(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // 只在首次显示时上报启动耗时
        if (launchTime > 0) {
            // For example, created at 1000 ms and resumed at 1350 ms, this commits 350; then it
            // resets to 0 so later resumes skip the report.
            launchTime = System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_MyCourse","launch_time",launchTime);
            launchTime = 0;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater, rootView);
        return rootView;
    }

    protected void setupViews(LayoutInflater inflater, View rootView) {
        mRecyclerView = (TRecyclerView) rootView.findViewById(R.id.activity_my_course_listview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());
        // The drag feature follows the list's orientation, and both drag directions are enabled.
        // Every branch of onInterceptEvent calls onDragRefreshComplete, so no drag stays stuck
        // refreshing.
        feature = new DragToRefreshFeature(getContext(),mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                viewModel.request(false);
            }

            @Override
            public void onDragNegative() {
                viewModel.request(true);
            }
        });
        mRecyclerView.addFeature(feature);
        mListdapter= new EasyRecyclerViewAdapter<MyCourseListViewItem>(getContext());
        // Each MyCourseListViewItem is shown by a MyCourseItemViewHolder inflated from
        // list_item_my_course.
        mListdapter.addItemType(MyCourseListViewItem.class, MyCourseItemViewHolder.class, R.layout.list_item_my_course);
        // The adapter gets this fragment as its parent.
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);

        initNodataMaskView(rootView);

    }

    private void initNodataMaskView(View rootView) {
        mNoDataMaskView = (NoDataMaskView) rootView.findViewById(R.id.activity_mycourse_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap only retries after showError has put the mask in its retry state; taps
                // during loading do nothing.
                if(mNoDataMaskView.isRetry()) {
                    viewModel.request(false);
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        // The success and login branches report the event as handled, and the error branches
        // return whatever the base class decides.
        boolean ret = true;
        if (eventId == MyCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<MyCourseListViewItem> coursesList = (List<MyCourseListViewItem>) object;
            // A full load replaces all rows, but a null list keeps the old rows while still
            // clearing the mask.
            if(coursesList != null) {
                mListdapter.clear();
                mListdapter.addAll(coursesList);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        }else if (eventId == MyCourseListViewEvent.LOAD_DATA_SUCCESS_MORE_EVENT) {
            List<MyCourseListViewItem> coursesList = (List<MyCourseListViewItem>) object;
            // A load-more result is appended only when it holds at least one item, so an empty
            // page leaves the list as it was.
            if(coursesList != null && coursesList.size() > 0) {
                mListdapter.addAll(coursesList);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        }else if (eventId == NetResStatus.GET_ERROR_NEED_LOGIN) {
            // 未登录：登录成功后重新请求
            UserLogin.loginWithUi(new CustomLoginCallBack(){
                @Override
                public void onSuccess() {
                    super.onSuccess();
                    // Other listeners hear about the login before the list is requested again.
                    MyCourseFragment.this.dispatchRemoteEvent(UserEvent.LOAD_DATA_LOGIN_SUCCESS_EVENT, null);
                    viewModel.request(false);
                }
            });
            feature.onDragRefreshComplete();
        }else if (eventId == MyCourseListViewEvent.LOAD_DATA_ERROR_EVENT) {
            mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            feature.onDragRefreshComplete();
            ret = super.onInterceptEvent(eventId,object);
        }else if (eventId == NetResStatus.GET_ERROR_SERVER) {
            mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            feature.onDragRefreshComplete();
            ret = super.onInterceptEvent(eventId,object);
        }else {
            // Every event id not matched above ends here and shows the generic error mask.
            mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
            feature.onDragRefreshComplete();
            ret = super.onInterceptEvent(eventId,object);
        }
        return ret;
    }


    public int getLayoutResId() {
        return R.layout.fragment_mycourse;
    }
}
