/*
 * Shows the answered-questions list of the Q&A screen in a drag-to-refresh recycler. onCreate asks
 * the list view model for data before any view exists. Results come back through onInterceptEvent,
 * where a fresh load replaces the adapter contents and a load-more appends to them. A positive
 * drag reloads, a negative drag loads more, and both paths end by completing the drag. The empty
 * mask and the list swap visibility when data arrives or when the host activity calls
 * setNoDataView.
 */
package com.taobao.tdvideo.main.user.wenda;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.alibaba.android.mvvm.BaseSupportV4Fragment;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.main.question.QuestActivity;
import com.taobao.tdvideo.main.user.wenda.event.ContentEvent;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;
import com.taobao.tdvideo.main.user.wenda.view.HaveReplyItemViewHolder;
import com.taobao.tdvideo.main.user.wenda.viewmodel.ReplyAndQuestListViewModel;
import com.taobao.tdvideo.ui.widget.TDWDNoDataView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

//用于我的问答的已回答列表
public class HaveReplyAndQuestFragment extends BaseSupportV4Fragment {


    /**
     * Issues the list requests; their results arrive as events handled in onInterceptEvent.
     */
    private ReplyAndQuestListViewModel viewModel;

    private EasyRecyclerViewAdapter mListdapter;

    private TRecyclerView mRecyclerView;

    private TDWDNoDataView mNoDataMaskView;


    /**
     * Kept as a field so onInterceptEvent can end the refresh animation.
     */
    private DragToRefreshFeature feature;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        viewModel = new ReplyAndQuestListViewModel(getContext(), this);
        // A first argument of false matches the call a positive drag makes, so this is a full load
        // rather than a load-more.
        viewModel.request(false, 1);



    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_reflyandquest, container, false);

        mRecyclerView = (TRecyclerView) view.findViewById(R.id.replyandquest_listview);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // With no item animator, rows are redrawn without change animations after each full
        // notifyDataSetChanged.
        mRecyclerView.setItemAnimator(null);
        LinearLayoutManager lm = new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false);
        mRecyclerView.setLayoutManager(lm);

        // Both callbacks are empty, so this listener has no effect on scrolling.
        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            }
        });

        mRecyclerView.addFeature(new SmoothRecyclerScrollFeature());
        mRecyclerView.addFeature(new RecyclerCellAnimatorFeature());

        // 添加拖动效果
        feature = new DragToRefreshFeature(getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);

        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                // Reloads from the start; the result replaces the list.
                viewModel.request(false, 1);

            }

            @Override
            public void onDragNegative() {
                // Passes true, and the result is appended to the list.
                viewModel.request(true, 1);
            }
        });
        mRecyclerView.addFeature(feature);

        mListdapter = new EasyRecyclerViewAdapter<>(getContext());
        // Only QuestionAnwsers items are registered, so every row uses HaveReplyItemViewHolder
        // with this layout.
        mListdapter.addItemType(ContentInfo.QuestionAnwsers.class, HaveReplyItemViewHolder.class, R.layout.list_replyandquest_item2);
        mListdapter.setParent(this);

        mRecyclerView.setAdapter(mListdapter); //初始化数据适配器


        initNodataMaskView(view);
        return view;


    }
    //初始化遮罩
    private void initNodataMaskView(View view) {

        mNoDataMaskView = (TDWDNoDataView) view.findViewById(R.id.replyandquest_mask);
        mNoDataMaskView.setOnClickAnwserListener(new TDWDNoDataView.OnClickAnwserListener() {
            @Override
            public void OnClickAnwser() {
                Intent intent = new Intent(getActivity(), QuestActivity.class);
                // Started through the host activity, so the result reaches the activity's
                // onActivityResult rather than this fragment.
                getActivity().startActivityForResult(intent,1643);
            }
        });
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object object) {

        // Ids LOAD_ANWSERED_SUCCESS_EVENT and LOAD_ANWSERED_SUCCESS_MORE_EVENT are handled here and
        // return true. Any other id goes to the base class.
        boolean result = true;

        if (eventId == ContentEvent.LOAD_ANWSERED_SUCCESS_EVENT){//完成了更新我的问答里的已回答列表
            List<ContentInfo.QuestionAnwsers> questionAnwsersList = (List<ContentInfo.QuestionAnwsers>) object;
            // A null list leaves the existing rows and the mask visibility unchanged.
            if(questionAnwsersList!=null) { //如果请求数据成功,把加载得到的数据设置到列表中.
                mNoDataMaskView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Cleared first so a refresh replaces the rows instead of duplicating them.
                mListdapter.clear();
                mListdapter.addAll(questionAnwsersList);
                mListdapter.notifyDataSetChanged();
            }
            // Runs even when the list is null, so the drag indicator stops in either case.
            feature.onDragRefreshComplete();
        }else if(eventId == ContentEvent.LOAD_ANWSERED_SUCCESS_MORE_EVENT){
            List<ContentInfo.QuestionAnwsers> questionAnwsersList = (List<ContentInfo.QuestionAnwsers>) object;
            // Appends without touching the mask, so a load-more never changes the empty-state
            // visibility.
            if (questionAnwsersList!=null){
                mListdapter.addAll(questionAnwsersList);   //反向拖动,加入数据
                mListdapter.notifyDataSetChanged();
            }
            feature.onDragRefreshComplete();

        }
        else {
            result = super.onInterceptEvent(eventId, object);
        }
        return result;
    }

    /**
     * Called by the host activity on a no-data event; passing false restores the list.
     */
    public void setNoDataView(boolean isNoData){
                                           //无数据的时候调用
        if (isNoData ){
            mNoDataMaskView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        } else {
            mNoDataMaskView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }






}
