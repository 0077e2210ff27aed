/*
 * View model for a question that has no answer yet. bindReply fills the observable fields from a
 * ReplyInfo and a canReply flag passed in by the caller. The click handlers then use the stored
 * reply, so bindReply must run first. onAnswerClick opens EditQuestionDetailActivity for a result,
 * using request code 10001 and the question as the "question" extra. onLecturerClick opens the
 * lecturer profile.
 */
package com.taobao.tdvideo.before.main.reply.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.DateUtils;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity;

/**
 * 未回答的vm
 */
public class UnReplyViewModel extends BaseViewModel {
    private Context hostContext;
    private final Activity activity;
    private ReplyInfo reply;
    public ObservableField<String> askerLabel = new ObservableField<>();
    public ObservableField<String> questionDate = new ObservableField<>();
    public ObservableField<String> questionContent = new ObservableField<>();
    public ObservableField<String> questionDescription = new ObservableField<>();
    public ObservableBoolean canReply = new ObservableBoolean();
    public ObservableBoolean hasDescription = new ObservableBoolean();
    public ObservableField<Uri> lecturerPhoto = new ObservableField<>();
    public ObservableField<String> lecturerTitle = new ObservableField<>();

    public UnReplyViewModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
        hostContext = context;
        // The constructor casts the context, so it must be an Activity; startActivityForResult in
        // onAnswerClick relies on it.
        activity = (Activity) hostContext;
    }

    /**
     * Unlike HaveReplyViewModel, this does not guard its input: reply and reply.question must be
     * non-null. A null lecturer only skips the title and photo.
     */
    public void bindReply(ReplyInfo reply, boolean canReply){
        this.reply = reply;
        if(!TextUtils.isEmpty(reply.question.description)){
            hasDescription.set(true);
            questionDescription.set(reply.question.description);
        }else{
            hasDescription.set(false);
        }
        if(reply.lecturer != null){
            if(!TextUtils.isEmpty(reply.lecturer.name)){
                // Example: a name "A" gives "A尚未回答"; an empty or null name falls back to "讲师尚未回答".
                lecturerTitle.set(reply.lecturer.name+"尚未回答");
            }else{
                lecturerTitle.set("讲师尚未回答");
            }
            if(!TextUtils.isEmpty(reply.lecturer.photo)){
                lecturerPhoto.set(Uri.parse(reply.lecturer.photo));
            }
        }
        if(reply.question.isSelfAsk){
            askerLabel.set("我提问于");
        }else {
            askerLabel.set(reply.question.questionName+"提问于");
        }
        questionDate.set(DateUtils.formatDateString(reply.question.questionTime,"yyyy年MM月dd日"));
        questionContent.set(reply.question.content);
        // canReply comes from the caller and is not derived from the question's own canAnswer or
        // status fields.
        this.canReply.set(canReply);
    }

    public void onAnswerClick(View view){
        if (Utils.checkClickInterval()) {
            Analytics.trackControlClick("page_weihuidadetail","button-wolaihuida");
            // Without a valid session the click does nothing at all; no login page is opened.
            if (UserLogin.isSessionValid()) {
                Intent intent = new Intent(hostContext, EditQuestionDetailActivity.class);
                intent.putExtra("question", reply.question);
                activity.startActivityForResult(intent, 10001);
            }
        }
    }

    public void onLecturerClick(View view){
        // The profile opens only when a lecturer with a non-empty id is bound.
        if(reply.lecturer != null && !TextUtils.isEmpty(reply.lecturer.id)){
            AnswererProfileActivity.start(hostContext, reply.lecturer.id);
        }

    }
}
