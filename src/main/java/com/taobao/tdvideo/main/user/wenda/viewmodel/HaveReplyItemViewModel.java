/*
 * Backs one question row: bindData copies content, question time and lecturer name into observable
 * fields and keeps the question. A click on the row opens ReplyActivity for that question's id and
 * logs an analytics event. bindData must run before any click, since the click reads the kept
 * question.
 */
package com.taobao.tdvideo.main.user.wenda.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;

public class HaveReplyItemViewModel extends BaseViewModel{


    private Context mContext;
    public ObservableField<String>  questionContent = new ObservableField<>(); //问题描述
    public ObservableField<String>  questionTime  = new ObservableField<>();  //问题时间
    public ObservableField<String>  lectureName   = new ObservableField<>();  //老师名称

    private ContentInfo.QuestionAnwsers mData;
    public HaveReplyItemViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
        this.mContext = context;
    }

    public void bindData(ContentInfo.QuestionAnwsers questionAnwsers , int position, int num){
        // Kept so clickOpenDetail can read the id; until bindData runs it is null and a click
        // would fail on mData.id.
        mData = questionAnwsers;
        questionContent.set(questionAnwsers.content);
        questionTime.set(questionAnwsers.questionTime);
        lectureName.set(questionAnwsers.lecturerName);
    }

    public void clickOpenDetail(View view){
        // The intent, the navigation and the analytics event all happen only when
        // Utils.noFastClick returns true.
        if(Utils.noFastClick()) {
            Intent intent = new Intent(mContext, ReplyActivity.class);
            // The question id is passed under the "questionId" extra key.
            intent.putExtra("questionId", mData.id);

            mContext.startActivity(intent);
            Analytics.event("page_ask","button-detail");
        }

    }


}
