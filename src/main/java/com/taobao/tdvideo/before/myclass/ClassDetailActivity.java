/*
 * Shows one course's chapter list. onCreate passes creation through PermissionAspect's around
 * advice, which runs onCreateBody by way of ClassDetailCreateClosure; that body reads the intent
 * extras, binds a header view model and a list view model, and asks the list view model to load
 * the detail. Results come back through onInterceptEvent: type 3020 fills the live header and the
 * chapter adapter, and other types end the loading mask or show an error. ProgressEventModel posts
 * on the default EventBus redraw the rows; the activity is registered in onCreateBody and
 * unregistered in onDestroy.
 */
package com.taobao.tdvideo.before.myclass;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.myclass.model.ClassDetailModel;
import com.taobao.tdvideo.before.myclass.model.ProgressEventModel;
import com.taobao.tdvideo.before.myclass.view.ChapterItemViewHolder;
import com.taobao.tdvideo.before.myclass.viewmodel.ClassDetailListViewModel;
import com.taobao.tdvideo.before.myclass.viewmodel.DetailHeadViewModel;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.databinding.ActivityClassdetailBinding;
import com.taobao.tdvideo.databinding.ListClassdetailHeadBinding;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClassDetailActivity extends BaseActivity{

    private EasyRecyclerViewAdapter mListdapter;
    private EasyRecyclerViewAdapter mAdapter;
    private TRecyclerView mRecyclerView;
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private NoDataMaskView mNoDataMaskView;
    private ClassDetailListViewModel viewModel;
    private DetailHeadViewModel headViewModel;

    private DragToRefreshFeature feature;
    /**
     * Static join point for onCreate, filled once by ajc$preClinit in the static initializer and
     * handed to Factory.makeJP on every onCreate call.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The activity, the bundle and a fresh join point are packed into a closure, so the
            // aspect's aroundActivityOnCreate controls when the real setup in onCreateBody runs;
            // the closure's run method is what calls it.
            PermissionAspect.aspectOf().aroundActivityOnCreate(new ClassDetailCreateClosure(new Object[]{this, savedInstanceState, Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState)}).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Whatever the advice throws, checked or not, leaves onCreate unchanged through
            // rethrow, because onCreate cannot declare Throwable.
            throw rethrow(throwable);
        }
    }
    /**
     * Static so the closure can call it with the activity as an argument; superOnCreate must come
     * first, since Activity requires super.onCreate before any view work.
     */
    static final void onCreateBody(ClassDetailActivity classDetailActivity, Bundle savedInstanceState, JoinPoint joinPoint) {
        classDetailActivity.superOnCreate(savedInstanceState);
        // Must be balanced by the unregister in onDestroy, or the bus keeps a reference to the
        // finished activity.
        EventBus.getDefault().register(classDetailActivity);
        Intent intent = classDetailActivity.getIntent();
        // getStringExtra returns null for any extra the caller left out, and these values are
        // passed on as they are.
        String courseId = intent.getStringExtra("courseId");
        String imTribeId=intent.getStringExtra("imTribeId");
        String classTitle=intent.getStringExtra("classTitle");
        ActivityClassdetailBinding dataBinding = (ActivityClassdetailBinding) DataBindingUtil.setContentView(classDetailActivity,R.layout.activity_classdetail);

        View headView = LayoutInflater.from(classDetailActivity).inflate(R.layout.list_classdetail_head, null);
        ListClassdetailHeadBinding headDataBinding = (ListClassdetailHeadBinding) DataBindingUtil.bind(headView);
        classDetailActivity.headViewModel = new DetailHeadViewModel(headDataBinding.getRoot().getContext(), null);
        // The header layout is inflated on its own rather than with the content view, so it gets
        // its own binding and its own view model here.
        headDataBinding.setVariable(2, classDetailActivity.headViewModel);

        classDetailActivity.viewModel = new ClassDetailListViewModel(classDetailActivity, classDetailActivity);
        dataBinding.setVariable(2, classDetailActivity.viewModel);
        // Course id and title are set on the view model before loadDetail is called further down.
        classDetailActivity.viewModel.setCourseId(courseId);
        classDetailActivity.viewModel.setTitle(classTitle);

        classDetailActivity.findViewById(R.id.back_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackControlClick("page_me","button-classdetailback");
                classDetailActivity.finish();
            }
        });
        classDetailActivity.findViewById(R.id.img_openIm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Analytics.trackControlClick("page_me","button-im");
            }
        });
        classDetailActivity.mRecyclerView = (TRecyclerView) classDetailActivity.findViewById(R.id.activity_classdetail_listview);
        // Must run before loadDetail: it looks up the mask and puts it in its loading state, and
        // onInterceptEvent later calls finish or showError on that same mask.
        classDetailActivity.initNodataMaskView();
        classDetailActivity.viewModel.loadDetail();
        classDetailActivity.mRecyclerView.setHasFixedSize(true);
        classDetailActivity.mRecyclerView.setItemAnimator(null);
        // Orientation 1 is LinearLayoutManager.VERTICAL and the layout is not reversed.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(classDetailActivity, 1, false);
        classDetailActivity.mRecyclerView.setLayoutManager(linearLayoutManager);
        classDetailActivity.mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        classDetailActivity.mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());
        classDetailActivity.feature = new DragToRefreshFeature(classDetailActivity, classDetailActivity.mRecyclerView.getOrientation());
        // With both drag directions off, this feature never starts a refresh by dragging; it is
        // still added because onInterceptEvent calls onDragRefreshComplete on it.
        classDetailActivity.feature.enablePositiveDrag(false);
        classDetailActivity.feature.enableNegativeDrag(false);
        classDetailActivity.mRecyclerView.addFeature(classDetailActivity.feature);

        classDetailActivity.mRecyclerView.addHeaderView(headView);
        classDetailActivity.mAdapter = new EasyRecyclerViewAdapter(classDetailActivity);
        // Each ChaptersBean given to the adapter is drawn by ChapterItemViewHolder using
        // list_item_classdetail.
        classDetailActivity.mAdapter.addItemType(ClassDetailModel.OutlineVOBean.ChaptersBean.class, ChapterItemViewHolder.class, R.layout.list_item_classdetail);
        classDetailActivity.mRecyclerView.setAdapter(classDetailActivity.mAdapter);
        classDetailActivity.initConversationServiceAndListener();
    }

    /**
     * ThreadMode.MAIN delivers the event on the UI thread, which notifyDataSetChanged needs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(ProgressEventModel model) {
        // Only events whose isAdd is true redraw the rows; other progress events are ignored.
        if (model.isAdd() ){
            mAdapter.notifyDataSetChanged();
        }
    }
    private void initNodataMaskView() {
        mNoDataMaskView = (NoDataMaskView) findViewById(R.id.activity_classdetail_mask);
        mNoDataMaskView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps do nothing unless the mask is in its retry state; a retry reloads the
                // detail and shows loading again.
                if (mNoDataMaskView.isRetry()) {
                    viewModel.loadDetail();
                    mNoDataMaskView.startLoading();
                }
            }
        });
        mNoDataMaskView.startLoading();
    }

    private void initConversationServiceAndListener() {

    }

    @Override
    public boolean onInterceptEvent(int type, Object value) {

        boolean toReturn = true;
        // For type 3020 the value is cast to ClassDetailModel, and true is returned without
        // calling BaseActivity.
        if (type == 3020)
        {
            ClassDetailModel listModel = ((ClassDetailModel) value);

            //保持appLiveUrlPrefix
            SPHelper.putDefaultString("appLiveUrlPrefix", listModel.getAppLiveUrlPrefix());
            //绑定直播
            List<ClassDetailModel.CurLiveSectionBean> liveSectionBeans=listModel.getCurLiveSection();
            if(liveSectionBeans!=null&&liveSectionBeans.size()>0){
                // Only the first current live section is bound to the header, with the fixed
                // arguments 0 and 1.
                headViewModel.bindLive(liveSectionBeans.get(0),0,1);
            }

            List<ClassDetailModel.OutlineVOBean.ChaptersBean> list =listModel.getOutlineVO().getChapters();
            // A null or empty chapter list leaves the rows already on screen in place rather than
            // clearing them.
            if (list != null && list.size() > 0) {
                // Clearing before addAll replaces the rows instead of adding to them.
                mAdapter.clear();
                mAdapter.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            // The mask and the refresh state are ended whether or not any chapters arrived.
            mNoDataMaskView.finish();
            feature.onDragRefreshComplete();
        } else {
            if (type == 3021) {
                mNoDataMaskView.finish();
                feature.onDragRefreshComplete();
            }else if (type == 3023) {

                if (mNoDataMaskView!=null) {
                    mNoDataMaskView.showError(getResources().getString(R.string.error_unknow_retry));
                    feature.onDragRefreshComplete();
                }
            } else {
                // Any type other than 3020, 3021 and 3023 ends here with the network-error text on
                // the mask.
                mNoDataMaskView.showError(getResources().getString(R.string.error_network_retry));
                feature.onDragRefreshComplete();
            }
            // Every type except 3020 is also passed on to BaseActivity, whose result becomes the
            // return value.
            toReturn = super.onInterceptEvent(type, value);
        }
        return toReturn;
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred as an unchecked type at the call site and the cast is erased, so a checked
        // throwable passes through undeclared; the return type only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }

    /**
     * A static method cannot call super, so this instance method gives onCreateBody a way to run
     * Activity.onCreate.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("ClassDetailActivity.java", ClassDetailActivity.class);
        // Describes onCreate as a protected (modifier 4) void method taking one Bundle named
        // savedInstanceState.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.myclass.ClassDetailActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 56);
    }

    static {
        // Runs once when the class loads, so ajc$tjp_0 is set before the first onCreate builds a
        // join point from it.
        ajc$preClinit();
    }

}
