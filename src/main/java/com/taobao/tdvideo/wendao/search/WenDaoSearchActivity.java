/*
 * Question-and-answer search screen with a keyword box, a list of recent searches and a paged
 * result list in one content area. onCreate hands its body to PermissionAspect through
 * OnCreateClosure, and that body inflates the layout, injects views and calls initViews. A search
 * starts from the keyboard search key or a history item, and the keyword is saved to a
 * preference-backed history capped at ten entries. loadSearchData fetches pages, restarting on
 * pull-down and appending on pull-up. The drag listener and the request callbacks share
 * currentPage and keyWords.
 */
package com.taobao.tdvideo.wendao.search;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.fastjson.JSON;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.before.main.user.CustomLoginCallBack;
import com.taobao.tdvideo.main.user.event.LoginModel;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.analysis.AnalysisManage;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.http.AnyHttpHelper;
import com.taobao.tdvideo.core.http.ErrorCode;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.core.utils.ToastUtils;
import com.taobao.tdvideo.ui.help.DividerHelper;
import com.taobao.tdvideo.wendao.compat.HookWenDaoAnswerData;
import com.taobao.tdvideo.wendao.search.model.SearchListModel;
import com.taobao.tdvideo.wendao.search.model.SearchListParam;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.ArrayList;
import java.util.List;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;
import org.greenrobot.eventbus.EventBus;

/**
 * 问答搜索页面
 */
public class WenDaoSearchActivity extends TDBaseActivity {

    @InjectView(R.id.keywordInput)
    EditText keywordInput;
    @InjectView(R.id.keywordInputControl)
    View keywordInputControl;
    @InjectView(R.id.historyRecyclerView)
    RecyclerView historyRecyclerView;
    @InjectView(R.id.resultRecyclerView)
    TRecyclerView resultRecyclerView;
    /**
     * Result list adapter; it is created in initViews only when still null and is registered for
     * QuestionListBean rows.
     */
    EasyRecyclerViewAdapter adapter;
    @InjectView(R.id.empty_search_view)
    LinearLayout emptySearchView;
    @InjectView(R.id.content)
    FrameLayout content;
    /**
     * 搜索历史存储最大数量
     */
    private static final int MAX_HEITORY_SIZE = 10;

    /**
     * 历史相关
     */
    private List<String> mHistoryData = new ArrayList<>();
    /**
     * Built once around the same list object as mHistoryData, so save and delete change the
     * adapter's data directly and only a notify is needed afterwards.
     */
    private HistoryAdapter mHistoryAdapter;
    /**
     * Preference key under which the history is stored as a JSON array of strings.
     */
    String _KEY = "wen_dao_search_history";

    /**
     * Static description of the onCreate join point, filled by the static initializer before any
     * instance can run onCreate.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("WenDaoSearchActivity.java", WenDaoSearchActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.wendao.search.WenDaoSearchActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 79);
    }

    /**
     * Runs only from OnCreateClosure.run. super.onCreate goes first, then the layout, then
     * ButterKnife.inject, because initViews dereferences the injected fields and would hit null
     * before injection.
     */
    static final void onCreateBody(WenDaoSearchActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_wen_dao_search);
        ButterKnife.inject(activity);
        activity.initViews();
    }

    /**
     * onCreate 交由 PermissionAspect 包裹执行，实际逻辑在 onCreateBody 中
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // The state array order (activity, bundle, join point) must match the casts in
            // OnCreateClosure.run; none of the activity's setup happens unless the aspect runs the
            // closure.
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new OnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Any Throwable from the aspect, checked ones included, is passed through unchanged
            // instead of being wrapped.
            throw rethrow(throwable);
        }
    }

    @Override
    protected String fixPageName() {
        return "page_sousuo";
    }

    /**
     * 处理返回、搜索框和回答按钮的点击
     */
    @OnClick({R.id.back_button, R.id.keywordInput, R.id.answer_reply_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_button:
                // Leaving logs two analysis events before closing; finish also hides the soft
                // keyboard.
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH_HOU_TUI);
                AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH_LIST_HUO_TUI);
                finish();
                break;
            case R.id.keywordInput:
                // Tapping the box swaps back to the history list and refreshes it, so entries
                // saved by searches since it was last shown appear.
                InputMethodUtils.showSoftInput(activity);
                resultRecyclerView.setVisibility(View.INVISIBLE);
                emptySearchView.setVisibility(View.INVISIBLE);
                historyRecyclerView.setVisibility(View.VISIBLE);
                historyRecyclerView.getAdapter().notifyDataSetChanged();
                break;
            case R.id.answer_reply_btn:
                // 跳转到选人页面
                if (UserLogin.isSessionValid()) {
                    ChooseActivity.start(activity);
                } else {
                    UserLogin.openLoginPageWithCallback(new CustomLoginCallBack() {
                        @Override
                        public void onSuccess() {
                            super.onSuccess();
                            EventBus.getDefault().post(new LoginModel(true));
                        }
                    });
                }
                break;
        }
    }

    @Override
    public void loadDataStart() {
        super.loadDataStart();
        // Shows the loading tips view when one exists, then restarts from the first page, so a new
        // search never appends to old results.
        if (getDefaultTipsView() != null) {
            getDefaultTipsView().showLoading();
        }
        currentPage = PAGE_START;
        loadSearchData();
    }

    @Override
    protected boolean isAutoLoad() {
        return false;
    }

    @Override
    public View findRealView() {
        return content;
    }

    @Override
    public void finish() {
        super.finish();
        InputMethodUtils.hideSoftInput(activity);
    }

    /**
     * Pull indicator of the result list; it stays null until initViews runs, which
     * dragRefreshComplete guards against.
     */
    private DragToRefreshFeature feature;
    private String keyWords;

    private void initViews() {
        //搜索框
        keywordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only a key-down of SEARCH or ENTER with a non-null event starts a search; an
                // editor action delivered with a null event returns false and does nothing.
                if (event != null) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        if (event.getKeyCode() == KeyEvent.KEYCODE_SEARCH || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                            //搜索
                            if (TextUtils.isEmpty(keywordInput.getText().toString().trim())) {
                                ToastUtils.showToast(activity, getResources().getString(R.string.search_key_words_tips_not_empty));
                            } else if (keywordInput.length() > 100) {
                                ToastUtils.showToast(activity, getResources().getString(R.string.search_key_words_tips));
                            } else {
                                save(keywordInput.getText().toString());
                                keyWords = keywordInput.getText().toString();
                                loadDataStart();
                                return true;
                            }
                        }
                    }
                }
                return false;
            }
        });

        //历史
        historyRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // The history list runs without item animations and with a colored divider;
        // setHistoryAdapter reads the stored history before binding.
        historyRecyclerView.setHasFixedSize(true);
        historyRecyclerView.setItemAnimator(null);
        DividerHelper.addColoredDivider(historyRecyclerView);
        setHistoryAdapter();

        //结果
        resultRecyclerView.setHasFixedSize(true);
        resultRecyclerView.setItemAnimator(null);
        resultRecyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        resultRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        feature = new DragToRefreshFeature(activity, resultRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);
        // Pull-down resets to PAGE_START and reloads. Pull-up advances currentPage by one and
        // loads that page, and onError rolls it back if the request fails.
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                currentPage = PAGE_START;
                loadSearchData();
            }

            @Override
            public void onDragNegative() {
                currentPage++;
                loadSearchData();
            }
        });
        resultRecyclerView.addFeature(feature);
        // An existing adapter is kept; the registration maps QuestionListBean rows to
        // WenDaoSearchViewHolder with the result item layout.
        if (adapter == null) {
            adapter = new EasyRecyclerViewAdapter(activity);
        }
        adapter.addItemType(SearchListModel.QuestionListBean.class, WenDaoSearchViewHolder.class, R.layout.view_wen_da_sarech_result_item);
        adapter.setParent(this);
        resultRecyclerView.setAdapter(adapter);

    }

    /**
     * 搜索历史 adapter
     */
    private void setHistoryAdapter() {
        // mHistoryData is replaced by the stored list before the adapter is made, so the adapter,
        // save and delete all work on that one list.
        mHistoryData = getHistoryData();
        if (mHistoryAdapter == null) {
            mHistoryAdapter = new HistoryAdapter(mHistoryData, new OnHistoryItemClickListener() {
                @Override
                public void onItemClick(String keyword, int position) {
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH_JI_LU);
                    keyWords = keyword;
                    keywordInput.setText(keyword);
                    // Puts the cursor at the end of the filled-in keyword; loadDataStart then
                    // re-reads the box for the first page.
                    keywordInput.setSelection(keywordInput.getText().length());
                    loadDataStart();
                }

                @Override
                public void onItemDeleteClick(String keyword, int position) {
                    AnalysisManage.getInstance().trackEvent(AnalysisManage.AnalysisEntry.WEN_DAO_SEARCH_SHAN_CHU);
                    // delete removes the entry and persists the list, but the adapter must be told
                    // separately because it only holds a reference to the list.
                    delete(keyword);
                    mHistoryAdapter.notifyDataSetChanged();
                }
            });
        }
        historyRecyclerView.setAdapter(mHistoryAdapter);
    }

    class HistoryAdapter extends RecyclerView.Adapter<HistoryViewHolder> {

        List<String> datas;
        private OnHistoryItemClickListener listener;

        public HistoryAdapter(List<String> datas, OnHistoryItemClickListener listener) {
            // A null list becomes an empty one so getItemCount never dereferences null.
            if (datas == null) {
                this.datas = new ArrayList<>();
            } else {
                this.datas = datas;
            }
            this.listener = listener;
        }

        @Override
        public HistoryViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new HistoryViewHolder(LayoutInflater.from(activity).inflate(R.layout.view_wen_da_sarech_history_item, parent, false));
        }

        @Override
        public void onBindViewHolder(HistoryViewHolder holder, final int position) {
            // text and position are captured at bind time, and both click listeners report those
            // values.
            final String text = datas.get(position);

            holder.wenDaHistoryText.setText(text);

            holder.itemLayout.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (HistoryAdapter.this.listener != null) {
                        HistoryAdapter.this.listener.onItemClick(text, position);
                    }
                }
            });
            holder.wenDaHistoryClearBtn.setOnClickListener(new OnClickWrapperListener() {
                @Override
                public void onWrapperClick(View v) {
                    if (HistoryAdapter.this.listener != null) {
                        HistoryAdapter.this.listener.onItemDeleteClick(text, position);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }
    }

    static class HistoryViewHolder extends RecyclerView.ViewHolder {

        View itemLayout;
        TextView wenDaHistoryText;
        ImageView wenDaHistoryClearBtn;

        HistoryViewHolder(View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.item_layout);
            wenDaHistoryText = (TextView) itemView.findViewById(R.id.wen_da_history_text);
            wenDaHistoryClearBtn = (ImageView) itemView.findViewById(R.id.wen_da_history_clear_btn);
        }
    }

    public interface OnHistoryItemClickListener {
        void onItemClick(String keyword, int position);

        void onItemDeleteClick(String keyword, int position);
    }

    public List<String> getHistoryData() {
        // Parses the stored JSON array of strings; when the result is null, a new empty list is
        // returned so callers can add to it.
        List<String> history = JSON.parseArray(SPHelper.getDefaultString(_KEY), String.class);
        if (history == null) {
            return new ArrayList<>();
        }
        return history;
    }

    /*
     *  记录搜索历史
     */
    public synchronized void save(String word) {

        // With ten entries [a..j], saving c removes it and reinserts it at the front, so the size
        // stays 10. Saving k instead gives 11 entries, then j, the oldest, is dropped. The whole
        // list is then written back as JSON.
        if (mHistoryData.contains(word)) {
            mHistoryData.remove(word);
        }
        mHistoryData.add(0, word);
        if (mHistoryData.size() > MAX_HEITORY_SIZE) {
            mHistoryData.remove(mHistoryData.size() - 1);
        }

        String boardContent = JSON.toJSONString(mHistoryData);
        SPHelper.putDefaultString(_KEY, boardContent);
    }


    /**
     * 删除历史
     */
    public void delete(String word) {
        // List.remove drops the first equal entry, and save keeps entries unique, so one removal
        // is enough; an unknown word leaves the list unchanged, but it is still rewritten.
        mHistoryData.remove(word);
        String boardContent = JSON.toJSONString(mHistoryData);
        SPHelper.putDefaultString(_KEY, boardContent);
    }

    private void loadSearchData() {
        // The keyboard is hidden for every load, including pages triggered by dragging.
        InputMethodUtils.hideSoftInput(activity);
        // keyWords is re-read from the input box for the first page, so whatever was assigned to it
        // earlier is overwritten there. Later pages keep the keyword of the loaded results.
        if (currentPage == PAGE_START) {
            keyWords = keywordInput.getText().toString();
        }
        // currentPage is read again inside the callbacks when the response arrives, not captured
        // when the request is sent.
        AnyHttpHelper.sendRequest(new SearchListParam(keyWords, currentPage), new TipsAnyHttpListener<SearchListModel>(activity) {
            @Override
            public void onSuccess(SearchListModel o) {
                handleSearchResult(o);
            }

            public void handleSearchResult(SearchListModel searchListModel) {
                super.onSuccess(searchListModel);
                // A first-page response scrolls to the top and clears old rows before adding,
                // while a later page appends.
                if (currentPage == PAGE_START) {
                    resultRecyclerView.smoothScrollToPosition(0);
                    adapter.clear();
                }
                if (searchListModel != null && searchListModel.getQuestionList() != null && searchListModel.getQuestionList().size() > 0) {
                    // Non-empty pages pass through HookWenDaoAnswerData.cleanSearchAnswerContents
                    // before display and switch the screen to the result list.
                    HookWenDaoAnswerData.cleanSearchAnswerContents(searchListModel);
                    adapter.addAll(searchListModel.getQuestionList());
                    adapter.notifyDataSetChanged();
                    resultRecyclerView.setVisibility(View.VISIBLE);
                    historyRecyclerView.setVisibility(View.INVISIBLE);
                    emptySearchView.setVisibility(View.INVISIBLE);
                } else {
                    // An empty or null later page changes nothing, so the list keeps its rows; an
                    // empty first page shows the empty view instead.
                    if (currentPage == PAGE_START) {
                        adapter.clear();
                        adapter.notifyDataSetChanged();
                        resultRecyclerView.setVisibility(View.INVISIBLE);
                        emptySearchView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onError(ErrorCode error) {
                super.onError(error);
                // A failed page n above PAGE_START rolls currentPage back to n - 1, so the next
                // pull-up requests page n again; a failed first page stays at PAGE_START.
                if (currentPage > PAGE_START) {
                    currentPage--;
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Ends the drag indicator once the request is done.
                dragRefreshComplete();
            }
        });
    }

    /**
     * The null check covers calls made before initViews has created the feature.
     */
    protected void dragRefreshComplete() {
        if (feature != null) {
            feature.onDragRefreshComplete();
        }
    }

    /**
     * The cast to the type parameter T is unchecked and erased, so the original Throwable is
     * thrown as is; the RuntimeException return type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super.onCreate, so onCreateBody goes through this instance
     * method.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
