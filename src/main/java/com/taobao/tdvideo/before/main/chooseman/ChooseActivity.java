/*
 * Shows a list of answerers to pick from, with a category grid as the list header and
 * drag-to-refresh paging. The category grid gets its data from GirdMenuViewPresenter. Picking a
 * category or dragging the list calls ChooseListVModel.loadLecturers, and the view model replies
 * through local events. onInterceptEvent turns those events into adapter updates, mask states and
 * the end of the drag animation. categoryId is shared by the grid click listener and the drag
 * listener, so paging stays within the last picked category.
 */
package com.taobao.tdvideo.before.main.chooseman;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.main.chooseman.model.MyLecturersItem;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.ui.girdmuenview.GirdMenuView;
import com.taobao.tdvideo.wendao.GirdMenuViewPresenter;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * 选择答主Activity
 */
public class ChooseActivity extends BaseActivity {

    /**
     * Static, so it outlives any one instance: start sets it from the type of the caller and
     * onDestroy sets it back to false.
     */
    public static boolean FORM_MY_QUESTION_LIST = false;
    private EasyRecyclerViewAdapter mListdapter;
    private TRecyclerView mRecyclerView;

    private GirdMenuView girdMenuView;
    private DragToRefreshFeature feature;//下拉刷新
    private NoDataMaskView mNoDataMaskView;

    /**
     * Last category picked in the grid; it stays null until the first click, so a drag before that
     * sends a null categoryId.
     */
    String categoryId;

    /**
     * The caller is recorded before the launch, so the flag is already set when the new activity
     * is created.
     */
    public static void start(Context context) {
        hookWhoStartActivity(context);
        context.startActivity(new Intent(context, ChooseActivity.class));
    }

    private static void hookWhoStartActivity(Context context) {
        FORM_MY_QUESTION_LIST = context instanceof MyQuestionListActivity;
    }

    /**
     * Created in onCreate; the drag and grid listeners read it only when they fire, not when they
     * are registered.
     */
    ChooseListVModel viewmodel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose);

        // Id of the lecturer already chosen, if any; the view model uses it to flag the matching
        // list item.
        String choosedId = getIntent().getStringExtra("choosedId");
        mRecyclerView = (TRecyclerView) findViewById(R.id.activity_chooselist_listview);

        findViewById(R.id.activity_choose_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ZHAO_SHUI_WEN_QU_XIAO);
                finish();
            }
        });
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // With no item animator, notifyDataSetChanged redraws rows without the default change
        // animations.
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChooseActivity.this, LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(linearLayoutManager);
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

        // Both drag directions are enabled: positive restarts at page one, negative asks for the
        // next page of the same category.
        feature = new DragToRefreshFeature(this, mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                //执行刷新操作
                viewmodel.loadLecturers(false, categoryId);
            }

            @Override
            public void onDragNegative() {
                viewmodel.loadLecturers(true, categoryId);
            }
        });
        mRecyclerView.addFeature(feature);
        mRecyclerView.setBackgroundColor(getResources().getColor(R.color.color_white));
        // Only one item type: each MyLecturersItem is bound by ChooselistViewHolder with the
        // lecturer row layout.
        mListdapter = new EasyRecyclerViewAdapter<MyLecturersItem>(this);
        mListdapter.addItemType(MyLecturersItem.class, ChooselistViewHolder.class, R.layout.list_item_choose_lecturer);
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);
        // The mask starts in its loading state here and stays there until a list event or a grid
        // error replaces it.
        initNodataMaskView();

        // The activity is passed as the local event service, and the events the view model
        // dispatches are handled in onInterceptEvent.
        viewmodel = new ChooseListVModel(this, this);
        viewmodel.setChoosedId(choosedId);
        initGirdMenuView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Reset so that a later launch from another screen does not see a stale true.
        FORM_MY_QUESTION_LIST = false;
    }

    private void initGirdMenuView() {
        girdMenuView = new GirdMenuView(this);
        // Added as a header view, so the grid scrolls with the list instead of staying fixed above
        // it.
        mRecyclerView.addHeaderView(girdMenuView);
        girdMenuView.setItemClickListener(new GirdMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(String categoryName, String categoryId, int position) {
                // Saved so later drags page within this category; the click itself always restarts
                // at page one.
                ChooseActivity.this.categoryId = categoryId;
                viewmodel.loadLecturers(false, categoryId);
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.ZHAO_SHUI_WEN_FEN_LEI);
            }
        });
        loadGirdMenuData();
    }

    private void loadGirdMenuData() {
        GirdMenuViewPresenter girdMenuViewPresenter = new GirdMenuViewPresenter();
        girdMenuViewPresenter.setStateListener(new GirdMenuViewPresenter.GirdMenuStateListener() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onError() {
                // Only failure is handled; on success nothing is done here.
                showNetError();
            }
        });
        girdMenuViewPresenter.loadData(girdMenuView);
    }

    private void showNetError() {
        mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
    }


    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_chooselist_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps act only while the mask shows a retry state; they reload the grid data, not
                // the lecturer list, and put the mask back to loading.
                if (mNoDataMaskView.isRetry()) {
                    loadGirdMenuData();
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    /**
     * Event codes come from ChooseListVModel: 3000 and 3001 carry lecturer lists, 3005 and 3004
     * mark an empty first or later page, and other codes arrive as the helper sent them. Handled
     * codes return true; any other code also goes to the base class.
     */
    @Override
    public boolean onInterceptEvent(int eventType, Object event) {
        if (eventType == 3000) {//first page loaded
            List<MyLecturersItem> myLecturersItems = (List<MyLecturersItem>) event;
            if (myLecturersItems != null) {
                // A first page replaces the whole list, for example after a new category is
                // picked; a null list leaves the old rows in place but still ends loading.
                mListdapter.clear();
                mListdapter.addAll(myLecturersItems);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (eventType == 3001) {//next page loaded
            List<MyLecturersItem> myLecturersItems = (List<MyLecturersItem>) event;
            // Later pages are appended; an empty list adds nothing.
            if (myLecturersItems != null && myLecturersItems.size() > 0) {
                mListdapter.addAll(myLecturersItems);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (eventType == 3004) {//no data
            // An empty later page only stops the drag; the rows and the mask stay as they are.
            feature.onDragRefreshComplete();
        } else if (eventType == 3005) {//首页无数据
            // An empty first page clears the old rows so they do not show under the no-data
            // message.
            mNoDataMaskView.showError(getString(R.string.excellent_no_data_tip_str));
            if (mListdapter != null) {
                mListdapter.clear();
                mListdapter.notifyDataSetChanged();
            }
            feature.onDragRefreshComplete();
        } else if (eventType == 3002) {//network error
            mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            feature.onDragRefreshComplete();
        } else if (eventType == 20201) {//server error
            mNoDataMaskView.showError(getResources().getString(R.string.error_server_retry));
            feature.onDragRefreshComplete();
        } else {
            // 3003 goes to the base class without touching the mask or the drag; every other
            // unlisted code shows the generic retry error first.
            if (eventType != 3003) {
                if (mNoDataMaskView != null) {
                    mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
                    feature.onDragRefreshComplete();
                }
            }
            return super.onInterceptEvent(eventType, event);
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request code 2000 closes this screen; any other result leaves it
        // open.
        if (resultCode == Activity.RESULT_OK && requestCode == 2000) {
            finish();
        }
    }
}
