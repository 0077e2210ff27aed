/*
 * Fragment for the answered tab, telling the shared base it lists replied questions and how to
 * render each QuestionModel.
 */
package com.taobao.tdvideo.wendao.myanswer;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.wendao.model.QuestionModel;

public class RepliedAnswerFragment extends CommonAnswerFragment {


    @Override
    boolean isAnswerReplied() {
        return true;
    }

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter easyRecyclerViewAdapter) {
        // Each QuestionModel row is built as a RepliedAnswerViewHolder from the
        // item_replied_answer layout.
        easyRecyclerViewAdapter.addItemType(QuestionModel.class, RepliedAnswerViewHolder.class,  R.layout.item_replied_answer);
    }

}
