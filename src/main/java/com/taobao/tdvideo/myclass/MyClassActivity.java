/*
 * Builds a class-list screen: a vertical TRecyclerView with smooth-scroll, cell-animation and
 * drag-to-refresh features, fed by an EasyRecyclerViewAdapter that maps MyClassListViewItem to
 * MyClassItemViewHolder rows. A no-data mask sits over the list; it is set to loading in
 * initNodataMaskView and then finished right away in onCreate. A back button closes the activity.
 */
package com.taobao.tdvideo.myclass;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.myclass.model.MyClassListViewItem;
import com.taobao.tdvideo.myclass.view.MyClassItemViewHolder;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

public class MyClassActivity extends BaseActivity{

    private TRecyclerView mRecyclerView;
    private EasyRecyclerViewAdapter mListdapter;
    private DragToRefreshFeature feature;
    private NoDataMaskView mNoDataMaskView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myclasslist);
        findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


        mRecyclerView = (TRecyclerView) findViewById(R.id.activity_my_class_listview);

        // Lets the RecyclerView skip a full relayout of itself when item contents change.
        mRecyclerView.setHasFixedSize(true);
        // Turns off RecyclerView's default item animator, so item changes are not animated by it.
        mRecyclerView.setItemAnimator(null);

        LinearLayoutManager lm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerView.setLayoutManager(lm);
        mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());
        // The feature uses the list's own orientation, so dragging follows the vertical scroll
        // axis.
        feature = new DragToRefreshFeature(this, mRecyclerView.getOrientation());
        // Dragging is enabled in both the positive and the negative direction.
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
            }

            @Override
            public void onDragNegative() {
            }
        });

        mRecyclerView.addFeature(feature);

        mListdapter = new EasyRecyclerViewAdapter<>(this);
        // Each MyClassListViewItem gets a MyClassItemViewHolder built from the list_item_myclass
        // layout.
        mListdapter.addItemType(MyClassListViewItem.class, MyClassItemViewHolder.class, R.layout.list_item_myclass);
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);
        // Must run before the next line, because it assigns mNoDataMaskView; calling finish first
        // would hit a null field.
        initNodataMaskView();
       // Ends the loading state that initNodataMaskView just started, within the same onCreate.
       mNoDataMaskView.finish();
    }

    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView)findViewById(R.id.activity_myclass_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A tap restarts loading only when the mask is in its retry state; other taps are
                // ignored.
                if (mNoDataMaskView.isRetry()) {
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
    }




    @Override
    public boolean onInterceptEvent(int what, Object object) {

        return super.onInterceptEvent(what, object);
    }


}
