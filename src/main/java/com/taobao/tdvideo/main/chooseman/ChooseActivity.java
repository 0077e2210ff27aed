/*
 * Shows a pageable list of lecturers so the user can pick one. onCreate sets up a TRecyclerView
 * with drag-to-refresh and an EasyRecyclerViewAdapter that builds a ChooselistViewHolder for each
 * row. It then creates a ChooseListVModel, passes it the preselected id from the "choosedId"
 * intent extra, and starts the first page request. The view model reports each result as an event
 * id, and onInterceptEvent turns it into adapter updates, mask states and the end of the drag
 * animation. Pulling down reloads from page one, and pulling up appends the next page.
 */
package com.taobao.tdvideo.main.chooseman;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

// 选择讲师页面
public class ChooseActivity extends BaseActivity {

    private TRecyclerView mRecyclerView;
    private EasyRecyclerViewAdapter mListdapter;
    private NoDataMaskView mNoDataMaskView;

    private ChooseListVModel viewmodel;
    private DragToRefreshFeature feature;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);
        // May be null when the caller passes no extra; the view model then marks no row as chosen.
        String choosedId=getIntent().getStringExtra("choosedId");
        mRecyclerView = (TRecyclerView) findViewById(R.id.activity_chooselist_listview);
        findViewById(R.id.activity_choose_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager lm = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(lm);
        // RecyclerView滚动监听器
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            }
        });

        // 添加 Scroller
        mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());

        // 添加动画feature
        mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());
        // Kept in a field because each load result handled in onInterceptEvent must call
        // onDragRefreshComplete to stop the drag indicator.
        feature = new DragToRefreshFeature(this, mRecyclerView.getOrientation());
        //拖拽刷新
        feature.enablePositiveDrag(true);
        //上拉开启加载
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);
        // The listener reads viewmodel, which is assigned further down; this works because a drag
        // can only start after onCreate has returned.
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                // A pull-down resets paging to page one, so the reply replaces the list.
                viewmodel.request(false);
            }
            @Override
            public void onDragNegative() {
                // A pull-up requests currentPage, which the previous successful reply already
                // advanced, so the reply is appended.
                viewmodel.request(true);
            }
        });
        mRecyclerView.addFeature(feature);

        mListdapter = new EasyRecyclerViewAdapter<MyLecturersItem>(this);
        mListdapter.addItemType(MyLecturersItem.class, ChooselistViewHolder.class, R.layout.list_item_choosepeople);
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);
        initNodataMaskView();
        // Passing the activity as both context and parent routes the view model's
        // dispatchLocalEvent calls to onInterceptEvent.
        viewmodel = new ChooseListVModel(this, this);
        viewmodel.setChooseId(choosedId);
        viewmodel.request(false);
    }



    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView)findViewById(R.id.activity_chooselist_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only a mask in the retry state reacts to taps, so tapping while it is loading
                // sends no extra request.
                if(mNoDataMaskView.isRetry()) {
                    viewmodel.request(false);
                    mNoDataMaskView.startLoading();
                }
            }
        });
        // The mask shows loading until a result event calls finish or showError.
        mNoDataMaskView.startLoading();
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        // A first-page result replaces the whole list; a null list leaves the old rows in place
        // but still hides the mask.
        if (eventId == ChooseActEvent.LOAD_DATA_SUCCESS_EVENT) {
            List<MyLecturersItem> lecturersLists = (List<MyLecturersItem>) object;
            if (lecturersLists != null) {
                mListdapter.clear();
                mListdapter.addAll(lecturersLists);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        }
        else if (eventId == ChooseActEvent.LOAD_DATA_SUCCESS_MORE_EVENT) {
            // A later page is appended; a null or empty page changes no rows but still ends the
            // drag.
            List<MyLecturersItem> lecturersLists = (List<MyLecturersItem>) object;
            if (lecturersLists != null && lecturersLists.size() > 0) {
                mListdapter.addAll(lecturersLists);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        }
        else if (eventId == ChooseActEvent.LOAD_NO_DATA_EVENT) {
            // With no list in the reply, only the drag is ended, so a loading mask stays visible.
            feature.onDragRefreshComplete();
        }
        else if(eventId == ChooseActEvent.LOAD_DATA_ERROR_EVENT) {
            mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            feature.onDragRefreshComplete();
        }
        else if(eventId == 20201) { // 服务端错误
            mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            feature.onDragRefreshComplete();
        }
        else {
            // Any other id except CHOOSE_COMPLETE is shown as an unknown failure, and every id not
            // matched above, CHOOSE_COMPLETE included, goes on to the base class.
            if (eventId != ChooseActEvent.CHOOSE_COMPLETE && mNoDataMaskView != null) {
                mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
                feature.onDragRefreshComplete();
            }
            return super.onInterceptEvent(eventId, object);
        }
        return true;
    }

}
