/*
 * Fragment for the unanswered tab, telling the shared base it lists unreplied questions and how to
 * render each QuestionModel.
 */
package com.taobao.tdvideo.wendao.myanswer;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.wendao.model.QuestionModel;

public class UnRepliedAnswerFragment extends CommonAnswerFragment {

    @Override
    boolean isAnswerReplied() {
        return false;
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter easyRecyclerViewAdapter) {
        // Each QuestionModel row is built as an UnRepliedAnswerViewHolder from the
        // item_unreplied_answer layout.
        easyRecyclerViewAdapter.addItemType(QuestionModel.class, UnRepliedAnswerViewHolder.class, R.layout.item_unreplied_answer);
    }

}
