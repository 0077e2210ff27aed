/*
 * Backs one question row: bindData copies content and question time into observable fields and
 * keeps the question. A row click opens ReplyActivity with the question id and the stored user
 * role, and logs an analytics event. bindData must run first, because the click reads the kept
 * question's id.
 */
package com.taobao.tdvideo.main.user.wenda.viewmodel;

import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;

public class UnReplyItemViewModel extends BaseViewModel{

    private Context mContext;
    public ObservableField<String>  questionContent = new ObservableField<>(); //问题描述
    public ObservableField<String>  questionTimes = new ObservableField<>();  //问题时间
    public ObservableBoolean isOutTime = new ObservableBoolean();  //超过12小时


    private ContentInfo.QuestionAnwsers mData;
    public UnReplyItemViewModel(Context context, ILocalEventService parent) {
        super(context, parent);
        this.mContext = context;
    }


    public void bindData(ContentInfo.QuestionAnwsers questionAnwsers , int position, int num){
        // Stored for clickOpenDetail; a click before any bind would dereference a null mData.
        mData = questionAnwsers;
        questionContent.set(questionAnwsers.content);
        questionTimes.set(questionAnwsers.questionTime);
    }


    /**
     * Runs only when Utils.noFastClick returns true; otherwise the click does nothing.
     */
    public void clickOpenDetail(View view){
        if(Utils.noFastClick()) {
            // The role is read from SPHelper under "userrole" at click time, so a change saved
            // later is picked up by the next click.
            int  userrole = SPHelper.getInt("userrole");
            Intent intent = new Intent(mContext, ReplyActivity.class);
            intent.putExtra("questionId", mData.id);
            // Sent under the key "userRole", which differs in case from the stored key.
            intent.putExtra("userRole",userrole);
            mContext.startActivity(intent);
            Analytics.event("page_ask","button-detail");
        }

    }

}
