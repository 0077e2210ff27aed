/*
 * Shows a paged list of questions and splices two extra blocks into it on a refresh. Each load
 * first requests the answer top list and stores it in answerTopListModel. It then requests a page
 * of questions, whether or not that first request succeeded. On the first page the list is
 * cleared, and the stored answer and attention lists are inserted as placeholder QuestionModel
 * rows before the page is added. The refresh time that comes back is kept and sent with later page
 * requests. An EventBus subscription removes a question when a down-shelf event names its id, and
 * the action button starts the ask-a-question flow or the login page.
 */
package com.taobao.tdvideo.wendao;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.AnimationUtils;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.GlobalUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.fragment.TRecyclerFragment;
import com.taobao.tdvideo.wendao.compat.AnyHttpManagerCompat;
import com.taobao.tdvideo.wendao.model.AnswerModel;
import com.taobao.tdvideo.wendao.model.AnswerTopListModel;
import com.taobao.tdvideo.wendao.model.AnswerTopListParam;
import com.taobao.tdvideo.wendao.model.DownShelfEventModel;
import com.taobao.tdvideo.wendao.model.QuestionModel;
import com.taobao.tdvideo.wendao.model.QuestionsListModel;
import com.taobao.tdvideo.wendao.model.QuestionsListParam;
import com.yqritc.recyclerviewflexibledivider.FlexibleDividerDecoration;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FeaturedQuestionsAnswersFragment extends TRecyclerFragment {
    /**
     * Refresh timestamp from the last first-page response; it starts at 0 and is sent with every
     * QuestionsListParam request.
     */
    private long lastRefreshTime = 0;
    /**
     * Index at which the answer block is inserted, or the list end if the page is shorter.
     */
    private final static int ANSWER_POSITION = 3;
    /**
     * Index at which the attention block is inserted, capped to the list end the same way.
     */
    private final static int ATTENTION_POSITION = 8;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration here and unregistration in onDestroy bound the period in which
        // questionDownShelf receives events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter adapter) {
        adapter.addItemType(QuestionModel.class, QuestionsAnswersViewHolder.class, R.layout.view_questions_answers_item);
    }

    @Override
    public void initializeView(View view) {
        super.initializeView(view);
        setActionButtonFunction();
        // Draws 6dp dividers between rows, hiding the one for position 0 so nothing is drawn above
        // the first item.
        final HorizontalDividerItemDecoration horizontalDividerItemDecoration = new HorizontalDividerItemDecoration.Builder(getActivity())
                .color(Color.parseColor("#f6f6f6"))
                .size(DisplayUtils.dpToPx(6.0F))
                .margin(0)
                .visibilityProvider(new FlexibleDividerDecoration.VisibilityProvider() {
                    @Override
                    public boolean shouldHideDivider(int i, RecyclerView recyclerView) {
                        if (i == 0) {
                            return true;
                        }
                        return false;
                    }
                })
                .build();
        getTRecyclerView().addItemDecoration(horizontalDividerItemDecoration);
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // isFirstLoad is set before the request so the shared loading logic treats this as an
        // initial load.
        isFirstLoad = true;
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        loadData();
    }
    @Override
    public void loadData() {
        // Only the top-list request starts here; it chains to executeQuestData on success and on
        // error, so the top list is in place before the question page needs it.
        loadAnswerTopList();
    }

    protected boolean isRefresh() {
        // True only for the first page, which is when the list is replaced and the extra blocks
        // are inserted.
        return currentPage == PAGE_START;
    }

    @Override
    public View findRealView() {
        return getTRecyclerView();
    }
    final void executeQuestData(){
        AnyHttpHelper.sendRequest(new QuestionsListParam(currentPage, lastRefreshTime), new TipsAnyHttpListener<QuestionsListModel>(getActivity()) {
            @Override
            public void onSuccess(QuestionsListModel o) {
                handleQuestionsList(o);
            }
            public void handleQuestionsList(QuestionsListModel model) {
                // On a refresh the adapter is cleared, and the extra rows are inserted into the
                // model's own list before addDatas, so they are added with the page; later pages
                // are only appended.
                super.onSuccess(model);
                if (isRefresh()) {
                    clear();
                    hookQuestionListData(model);
                }
                addDatas(model.getQuestionList());
                showMessageCountTip(model);
            }

        });
    }
    private void setActionButtonFunction() {
        Drawable drawable = getResources().getDrawable(R.mipmap.ic_ti_wen);
        // setCompoundDrawables uses the drawable's bounds as given, so they are set to its minimum
        // size first or the icon would not show.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        getActionButton().setCompoundDrawables(drawable, null, null, null);
        getActionButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With no valid session the login page opens; a successful login only posts
                // LoginModel(true) and does not open the question screen.
                if (UserLogin.isSessionValid()) {
                    openQuestionActivity();
                } else {
                    UserLogin.openLoginPageWithCallback(new CustomLoginCallBack(){
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            EventBus.getDefault().post(new LoginModel(true));
                        }
                    });
                }
            }
        });
    }
    private void openQuestionActivity() {

        // checkQuestionAskState decides whether and when the Runnable runs; the Runnable opens
        // ChooseActivity and records the tracking event.
        AnyHttpManagerCompat.checkQuestionAskState(getActivity(), new Runnable() {
            @Override
            public void run() {
                ChooseActivity.start(getActivity());
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SHOU_YE_TI_WEN);
            }
        });
    }
    /**
     * Only a first-page response updates lastRefreshTime and shows the tip. Example: refreshCnt
     * 150 reads "99+", 5 reads "5", and 0 or less shows the up-to-date message instead.
     */
    final void showMessageCountTip(QuestionsListModel model) {

        if (isRefresh()) {
            lastRefreshTime = GlobalUtils.toLong(model.getRefreshTime());
            long refreshCnt = GlobalUtils.toLong(model.getRefreshCnt());
            getTipTextView().setText(refreshCnt > 0
                    ? ("更新了" + (refreshCnt > 99 ? "99+" : refreshCnt) + "条内容")
                    : "当前已是最新的内容啦");
            getTipTextView().setVisibility(View.VISIBLE);
            AnimationUtils.animateIn(getTipTextView());
            // The tip is animated out and hidden 1500 ms after it appears.
            runUiThreadDelay(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.animateOut(getTipTextView());
                    getTipTextView().setVisibility(View.GONE);
                }
            }, 1500);
        }
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void questionDownShelf(DownShelfEventModel downShelfEventModel){
        // Removes only the first QuestionModel whose non-null id equals the event id, refreshes
        // the whole adapter, then stops; rows with a null id are skipped.
        if(getAdapter().getData() != null && getAdapter().getData().size() > 0){
            for(int i=0;i < getAdapter().getData().size();i++){
                if(getAdapter().getData().get(i) instanceof QuestionModel){
                    if(  ((QuestionModel)getAdapter().getData().get(i)).getId() != null && ((QuestionModel)getAdapter().getData().get(i)).getId().equals(downShelfEventModel.id)){
                        getAdapter().getData().remove(getAdapter().getData().get(i));
                        getAdapter().notifyDataSetChanged();
                        return;
                    }
                }
            }
        }

    }
    /**
     * Last top-list response; an error leaves the previous value in place, which is null before
     * any success.
     */
    AnswerTopListModel answerTopListModel;
    public void loadAnswerTopList(){
        AnyHttpHelper.sendRequest(new AnswerTopListParam(), new TipsAnyHttpListener<AnswerTopListModel>(getActivity()) {
            @Override
            public void onSuccess(AnswerTopListModel o) {
                handleAnswerTopList(o);
            }
            public void handleAnswerTopList(AnswerTopListModel model) {
                super.onSuccess(model);
                answerTopListModel = model;
                LogUtils.debugWithCaller(model.getAnswer() + " " + model.getAttention());
                executeQuestData();
            }
            @Override
            public void onError(ErrorCode error) {
                super.onError(error);
                executeQuestData();
            }
        });
    }
   /**
    * Does nothing when no top list is stored. Example with 10 questions: the answer row goes in at
    * index 3, making 11, then the attention row at index 8; with 2 questions both are appended at
    * the end.
    */
   final void hookQuestionListData(QuestionsListModel model){
        if(answerTopListModel == null|| model == null){
            return;
        }
       List<QuestionModel> models = model.getQuestionList();
       if(models!= null && answerTopListModel.getAnswer()!= null){
           QuestionModel questionModel = new QuestionModel();
           hookDataListTag(answerTopListModel.getAnswer(),0);
           questionModel.setExternalObject(answerTopListModel.getAnswer());
           // The index is capped at the list size so add never goes past the end of a short page.
           models.add(models.size()<= ANSWER_POSITION ? models.size() : ANSWER_POSITION ,questionModel);
       }
       if(models!= null && answerTopListModel.getAttention()!= null){
           QuestionModel questionModel = new QuestionModel();
           // Answer items are numbered from 1 (start 0), and attention items from 3 (start 2),
           // because hookDataListTag pre-increments.
           hookDataListTag(answerTopListModel.getAttention(), 2);
           questionModel.setExternalObject(answerTopListModel.getAttention());
           models.add(models.size()> ATTENTION_POSITION ? ATTENTION_POSITION : models.size(), questionModel);
       }
    }
   /**
    * Gives each AnswerModel a running tag of type+1, type+2, and so on; a null or empty list is
    * left untouched.
    */
   private static void hookDataListTag(List<AnswerModel> models, int type){
        if(models != null && models.size() > 0){
            for(AnswerModel answerModel : models){
                hookDataTag(answerModel,++type);
            }
        }
    }
    private static void hookDataTag(AnswerModel answerModel , int type){
        answerModel.setTagObject(type);
    }

}
