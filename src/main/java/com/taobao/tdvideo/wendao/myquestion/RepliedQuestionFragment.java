/*
 * Replied variant of the question list, where each QuestionModel row uses
 * RepliedQuestionViewHolder and the list_replyandquest_item2 layout.
 */
package com.taobao.tdvideo.wendao.myquestion;

import com.alibaba.android.easyadapter.EasyRecyclerViewAdapter;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.wendao.model.QuestionModel;

public class RepliedQuestionFragment extends CommonQuestionFragment {

    @Override
    public void setAdapterItemType(EasyRecyclerViewAdapter adapter) {
        getAdapter()
                .addItemType(QuestionModel.class, RepliedQuestionViewHolder.class, R.layout.list_replyandquest_item2);
    }
}
