/*
 * Lists question items in a pull-to-refresh RecyclerView that is filled from a list view model's
 * events, and has an empty-state view whose button opens the question screen. onCreate creates the
 * view model and asks for the first page before any view exists. onCreateView then builds the
 * list, its drag-to-refresh feature and the adapter. Results come back through onInterceptEvent,
 * which uses those views. A first-page event replaces the adapter's items, a more event appends to
 * them, and both end the drag refresh. setNoDataView shows either the empty view or the list.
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
import com.taobao.tdvideo.main.user.wenda.view.UnReplyItemViewHolder;
import com.taobao.tdvideo.main.user.wenda.viewmodel.ReplyAndQuestListViewModel;
import com.taobao.tdvideo.ui.widget.TDWDNoDataView;
import com.taobao.uikit.extend.feature.features.SmoothRecyclerScrollFeature;
import com.taobao.uikit.feature.features.DragToRefreshFeature;
import com.taobao.uikit.feature.features.RecyclerCellAnimatorFeature;
import com.taobao.uikit.feature.view.TRecyclerView;

import java.util.List;

/**
 * Description:未回答，已提问
 */

public class UnReplyAndQuestFragment extends BaseSupportV4Fragment {
    private TRecyclerView mRecyclerView;
    private EasyRecyclerViewAdapter mListdapter;
    private ReplyAndQuestListViewModel viewModel;
    private TDWDNoDataView mNoDataMaskView;
    /**
     * Kept as a field so onInterceptEvent can end the drag refresh once a result event arrives.
     */
    private DragToRefreshFeature feature;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        viewModel = new ReplyAndQuestListViewModel(getContext(),this);
        // Asks for page 0 with false, the same call a positive drag makes. The answer arrives
        // later as an event in onInterceptEvent.
        viewModel.request(false,0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable final ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_reflyandquest, container,false);
        mRecyclerView = (TRecyclerView) view.findViewById(R.id.replyandquest_listview);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setLongClickable(true);
        // A null item animator turns off RecyclerView's default change animations; cell animation
        // comes from the RecyclerCellAnimatorFeature added below.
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

        // Takes the orientation from the list, so the drag runs along the same axis as the list.
        feature = new DragToRefreshFeature(getContext(), mRecyclerView.getOrientation());
        feature.enablePositiveDrag(true);
        feature.enableNegativeDrag(true);
        feature.setNegativeDragAuto(true);
        feature.setOnDragToRefreshListener(new DragToRefreshFeature.OnDragToRefreshListener() {
            @Override
            public void onDragPositive() {
                // A positive drag reloads with the same arguments as the first load in onCreate.
                viewModel.request(false,0);
            }

            @Override
            public void onDragNegative() {
                // A negative drag passes true with page 0; which page that loads is decided in the
                // view model, not here.
                viewModel.request(true,0);
            }
        });
        mRecyclerView.addFeature(feature);

        mListdapter  = new EasyRecyclerViewAdapter(getContext());
        mListdapter.addItemType(ContentInfo.QuestionAnwsers.class, UnReplyItemViewHolder.class, R.layout.list_replyandquest_item);
        mListdapter.setParent(this);
        mRecyclerView.setAdapter(mListdapter);
        initNodataMaskView(view);
        return view;
    }

    private void initNodataMaskView(View view){
        mNoDataMaskView = (TDWDNoDataView) view.findViewById(R.id.replyandquest_mask);
        mNoDataMaskView.setOnClickAnwserListener(new TDWDNoDataView.OnClickAnwserListener() {
            @Override
            public void OnClickAnwser() {
                Intent intent = new Intent(getActivity(), QuestActivity.class);
                // Started on the activity, so the result with request code 1644 goes to the
                // activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult (intent ,1644);
            }
        });
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        // LOAD_UNANWSER_SUCCESS_EVENT: first page loaded, LOAD_UNANWSER_SUCCESS_MORE_EVENT: next
        // page loaded
        if (eventId == ContentEvent.LOAD_UNANWSER_SUCCESS_EVENT){
            List<ContentInfo.QuestionAnwsers> questionAnwsersList = (List<ContentInfo.QuestionAnwsers>) object;
            // A null list leaves the items, the empty view and the list visibility as they were.
            if(questionAnwsersList != null) {
                mNoDataMaskView.setVisibility(View.GONE);
                mRecyclerView.setVisibility(View.VISIBLE);
                // Clears before adding, so this replaces the items. For example, a refresh that
                // returns 3 items after 10 were shown leaves 3.
                mListdapter.clear();
                mListdapter.addAll(questionAnwsersList);
                mListdapter.notifyDataSetChanged();
            }
            // Called even when the list is null, so a drag still ends when no data came back.
            feature.onDragRefreshComplete();
            return true;
        }else if (eventId == ContentEvent.LOAD_UNANWSER_SUCCESS_MORE_EVENT){
            List<ContentInfo.QuestionAnwsers> questionAnwsersList = (List<ContentInfo.QuestionAnwsers>) object;
            if(questionAnwsersList != null) {
                // Appends without clearing and does not change visibility. For example, 10 items
                // shown plus 5 more gives 15.
                mListdapter.addAll(questionAnwsersList);
                mListdapter.notifyDataSetChanged();
            }
            feature.onDragRefreshComplete();
            return true;
        }
        // Any other event id goes to the base class.
        return super.onInterceptEvent(eventId, object);
    }

    /**
     * Shows exactly one of the two views. The load events only ever hide the empty view, so
     * showing it depends on callers of this method.
     */
    public void setNoDataView(boolean isNoData){
        if(isNoData){
            mNoDataMaskView.setVisibility(View.VISIBLE);
            mRecyclerView.setVisibility(View.GONE);
        }else{
            mNoDataMaskView.setVisibility(View.GONE);
            mRecyclerView.setVisibility(View.VISIBLE);
        }
    }
}
