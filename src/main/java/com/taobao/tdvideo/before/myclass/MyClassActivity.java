/*
 * Lists the user's classes in a list that can be refreshed by dragging. onCreate passes creation
 * through PermissionAspect's around advice, which runs onCreateBody by way of MyClassCreateClosure
 * to set up the layout, mask, view model, adapter and drag feature. A positive drag, a retry tap
 * and the first load call loadClasses(false), and a negative drag calls loadClasses(true). Results
 * come back through onInterceptEvent, which replaces the rows on type 40300, appends them on 40301
 * and otherwise ends loading or shows an error.
 */
package com.taobao.tdvideo.before.myclass;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.myclass.model.MyClassListModel;
import com.taobao.tdvideo.before.myclass.view.MyClassItemViewHolder;
import com.taobao.tdvideo.before.myclass.viewmodel.MyClassListViewModel;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class MyClassActivity extends BaseActivity {
    private EasyRecyclerViewAdapter mListdapter;
    private TRecyclerView mRecyclerView;

    MyClassListViewModel viewModel;
    private NoDataMaskView mNoDataMaskView;

    private DragToRefreshFeature feature;
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The closure lets the aspect's aroundActivityOnCreate decide when onCreateBody runs;
            // the closure's run method is what calls it.
            PermissionAspect.aspectOf().aroundActivityOnCreate(new MyClassCreateClosure(new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Checked or unchecked throwables from the advice leave onCreate unchanged.
            throw rethrow(throwable);
        }
    }
    /**
     * Static so the closure can call it; superOnCreate runs first because Activity requires
     * super.onCreate before any view work.
     */
    static final void onCreateBody(MyClassActivity myClassActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
        myClassActivity.superOnCreate(savedInstanceState);
        // The layout must be set before initNodataMaskView, whose findViewById looks the mask up
        // in it.
        myClassActivity.setContentView(R.layout.activity_myclasslist);
        myClassActivity.initNodataMaskView();
        myClassActivity.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myClassActivity.finish();
            }
        });
        myClassActivity.mRecyclerView = (TRecyclerView) myClassActivity.findViewById(R.id.activity_my_class_listview);
        myClassActivity.viewModel = new MyClassListViewModel(myClassActivity, myClassActivity);
        myClassActivity.viewModel.loadClasses(false);
        myClassActivity.mRecyclerView.setHasFixedSize(true);
        myClassActivity.mRecyclerView.setItemAnimator(null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(myClassActivity, 1, false);
        myClassActivity.mRecyclerView.setLayoutManager(linearLayoutManager);
        myClassActivity.mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        myClassActivity.mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());
        myClassActivity.feature = new DragToRefreshFeature(myClassActivity, myClassActivity.mRecyclerView.getOrientation());
        // Unlike the detail screen, both drag directions are on, and each direction calls
        // loadClasses with a different flag.
        myClassActivity.feature.enablePositiveDrag(true);
        myClassActivity.feature.enableNegativeDrag(true);
        myClassActivity.feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                myClassActivity.viewModel.loadClasses(false);
            }

            @Override
            public void onDragNegative() {
                myClassActivity.viewModel.loadClasses(true);
            }
        });
        myClassActivity.mRecyclerView.addFeature(myClassActivity.feature);
        myClassActivity.mListdapter = new EasyRecyclerViewAdapter(myClassActivity);
        myClassActivity.mListdapter.addItemType(MyClassListModel.DatasBean.class, MyClassItemViewHolder.class, R.layout.list_item_myclass);
        // The activity is also given to the adapter as its parent, in addition to the context
        // passed to the constructor.
        myClassActivity.mListdapter.setParent(myClassActivity);
        myClassActivity.mRecyclerView.setAdapter(myClassActivity.mListdapter);
    }
    private void initNodataMaskView() {

        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_myclass_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps only reload when the mask is in its retry state; a retry reloads with false
                // and shows loading again.
                if (mNoDataMaskView.isRetry()) {
                    viewModel.loadClasses(false);
                    mNoDataMaskView.startLoading();
                }
            }
        });
        // Loading is shown at once, before any result arrives, and ends when onInterceptEvent
        // calls finish or showError.
        mNoDataMaskView.startLoading();
    }

    @Override
    public boolean onInterceptEvent(int type, Object value) {
        boolean toReturn = true;
        if (type == 40300) {

            MyClassListModel listModel = ((MyClassListModel) value);

            // A null model gives a null list, so a missing payload skips the adapter update
            // instead of throwing.
            List<MyClassListModel.DatasBean> list = listModel != null ? listModel.getDatas() : null;

            if (listModel!=null&&list!=null) {
                // Type 40300 clears before adding, so the rows are replaced; type 40301 below adds
                // without clearing.
                mListdapter.clear();
                mListdapter.addAll(list);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (type == 40301) {

            MyClassListModel listModel = ((MyClassListModel) value);
            List<MyClassListModel.DatasBean> list = listModel != null ? listModel.getDatas() : null;

            if (listModel!=null&&list!=null) {
                // No clear here: the new items are appended after those already shown.
                mListdapter.addAll(list);
                mListdapter.notifyDataSetChanged();
            }
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (type == 40404) {
            // Type 40404 ends the loading and the drag state and leaves the rows unchanged.
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else if (type== 40302){
            // Type 40302 shows the fixed message "You don't have any class yet!" on the mask.
            mNoDataMaskView.showError("您还没有班级哦！");
        }else if (type == 40400) {

            mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
            feature.onDragRefreshComplete();
        } else {
            // Only types not matched above reach BaseActivity; every handled type returns true.
            toReturn = super.onInterceptEvent(type, value);
        }
        return toReturn;
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The erased cast lets a checked throwable pass through undeclared; the return type only
        // lets callers write throw rethrow(...).
        throw (T) thrown;
    }

    private void superOnCreate(Bundle savedInstanceState) {
        // Gives the static onCreateBody a way to run Activity.onCreate, which only an instance
        // method can call through super.
        super.onCreate(savedInstanceState);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("MyClassActivity.java", MyClassActivity.class);
        // Describes onCreate as a protected (modifier 4) void method taking one Bundle named
        // savedInstanceState.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.myclass.MyClassActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 38);
    }

    static {
        // Runs once at class load, so ajc$tjp_0 is set before the first onCreate uses it.
        ajc$preClinit();
    }
}
