/*
 * Shows a course list in a pull-to-refresh RecyclerView whose content comes from events sent by
 * MyCourseListViewModel. onCreate creates the view model and starts the first load before any view
 * exists. setupViews then wires the list, the adapter, the drag listener and the loading mask, and
 * each of them calls back into that same view model. Results come back through onInterceptEvent,
 * which fills or appends to the adapter, shows or hides the empty view, or puts an error on the
 * mask. The time from onCreate to the first onResume is reported once per instance.
 */
package com.taobao.tdvideo.before.mycourse;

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
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.before.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.before.mycourse.view.MyCourseItemViewHolder;
import com.taobao.tdvideo.before.mycourse.viewmodel.MyCourseListViewModel;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 *    功能介绍：我的课程主页面
 */
public class MyCourseFragment extends BaseSupportV4Fragment {
    private TRecyclerView mRecyclerView;
    private EasyRecyclerViewAdapter mListdapter;
    private NoDataMaskView mNoDataMaskView;
    private MyCourseListViewModel viewModel;
    private View emptyView;
    /**
     * Holds the creation timestamp until the first onResume, then the elapsed milliseconds that
     * were reported.
     */
    private long launchTime;
    private boolean launchTimeReported;
    private DragToRefreshFeature feature;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Start of the launch timer; onResume subtracts this from its own clock reading.
        launchTime =  System.currentTimeMillis();
        viewModel = new MyCourseListViewModel(this,getContext());
        // The first load is requested before the views exist; initNodataMaskView later puts the
        // mask into its loading state to cover it.
        viewModel.loadCourseList(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag makes the metric one-shot, so later resumes of the same instance skip it. For
        // example, created at 1000 ms and first resumed at 1450 ms commits 450.
        if (!launchTimeReported) {
            launchTimeReported = true;
            launchTime =System.currentTimeMillis() - launchTime;
            AppMonitor.Stat.commit("Page_MyCourse", "launch_time", launchTime);//时长
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflated without a parent and returned for the framework to attach.
        View view = inflater.inflate(getLayoutResId(), null);
        setupViews(inflater, view);
        return view;
    }

    protected void setupViews(final LayoutInflater inflater, final View view) {

        mRecyclerView = (TRecyclerView) view.findViewById(R.id.activity_my_course_listview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        // 设置RecyclerView显示类型
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);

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

        // The drag feature follows the list's orientation. A positive drag reloads with false, the
        // same argument used by onCreate and by the retry mask, while a negative drag passes true.
        feature=new DragToRefreshFeature(getContext(),mRecyclerView.getOrientation());
        feature.a(true);
        feature.b(true);
        feature.a(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                viewModel.loadCourseList(false);
            }

            @Override
            public void onDragNegative() {
                viewModel.loadCourseList(true);
            }
        });
        mRecyclerView.addFeature(feature);

        // 创建RecyclerView适配器 并绑定ViewHolder
        mListdapter = new EasyRecyclerViewAdapter(getContext());

        // Each MyCourseListViewItem in the adapter is bound by MyCourseItemViewHolder using the
        // list_item_my_course layout.
        mListdapter.addItemType(MyCourseListViewItem.class, MyCourseItemViewHolder.class, R.layout.list_item_my_course);
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);
        initNodataMaskView(view);
    }


    /**
     * Tapping the mask reloads only while it is in its retry state, so taps during loading or
     * after a finish do nothing.
     */
    private void initNodataMaskView(View view) {
        mNoDataMaskView = (NoDataMaskView) view.findViewById(R.id.activity_mycourse_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mNoDataMaskView.isRetry()) {
                    viewModel.loadCourseList(false);
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
        emptyView = view.findViewById(R.id.empty_view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onInterceptEvent(int id, Object param) {
        // Events that arrive after the host activity is gone or finishing are ignored and reported
        // as unhandled.
        if(this.getActivity() == null ||this.getActivity().isFinishing())
        {
            return false;
        }
        // 2001 replaces the adapter contents with a non-empty list. For null or empty data it only
        // shows the empty view, and the rows already in the adapter stay.
        if (id == 2001) {
            List<MyCourseListViewItem> mData = (List<MyCourseListViewItem>) param;
            // 设置数据源并刷新
            if(mData != null &&mData.size()>0)
            {
                mListdapter.clear();
                mListdapter.addAll(mData);
                mListdapter.notifyDataSetChanged();
                emptyView.setVisibility(View.GONE);
            }else{
                emptyView.setVisibility(View.VISIBLE);
            }
            mNoDataMaskView.finish();
            feature.b();
            return true;
        }else if(id == 2002)
        {
            // 2002 appends rows without clearing, and it hides the empty view even when nothing
            // was added.
            List<MyCourseListViewItem> mData = (List<MyCourseListViewItem>) param;
            // 设置数据源并刷新
            if(mData != null &&mData.size()>0)
            {
                mListdapter.addAll(mData);
                mListdapter.notifyDataSetChanged();
            }
            emptyView.setVisibility(View.GONE);
            mNoDataMaskView.finish();
            feature.b();
            return true;
        }else if(id == 20202)
        {
            // 20202 opens the login page; after a successful login it dispatches remote event 3001
            // and reloads with false.
            UserLogin.openLoginPageWithCallback(new CustomLoginCallBack(){

                @Override
                public void onSuccess() {
                    super.onSuccess();
                    dispatchRemoteEvent(3001, null);
                    viewModel.loadCourseList(false);
                }

            });
            feature.b();
            return true;
        }else if(id == 2003 )
        {
            // 2003, 20201 and any other id each show a retry message on the mask (network, server
            // or unknown). Unlike the handled ids, they then fall through to the superclass with
            // the same id and param.
            mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            feature.b();
            emptyView.setVisibility(View.GONE);
        }else if(id == 20201 )
        {
            mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            feature.b();
            emptyView.setVisibility(View.GONE);
        }
        else
        {
            mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
            feature.b();
            emptyView.setVisibility(View.GONE);
        }
        return super.onInterceptEvent(id,param);
    }
    /**
     * 获取布局Id
     * @return  return the resource layout Id.
     */
    public int getLayoutResId() {
        // onCreateView inflates whatever this returns, so the layout must contain the
        // activity_my_course_listview, activity_mycourse_mask and empty_view ids.
        return R.layout.fragment_mycourse;
    }
}
