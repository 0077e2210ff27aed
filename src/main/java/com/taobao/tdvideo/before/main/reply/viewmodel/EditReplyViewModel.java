/*
 * View model for the screen where an answer is written to one question. The host must call
 * bindInputView and bindQuestion before a submit click, because submitReply reads the input view
 * and question.id. The text listener enables submit whenever the input is non-empty. A submit
 * disables it until the SubmitReplyHelper's handler receives a message. That handler turns message
 * 20500 into local event 1930 and message 1111 into 1931, passing msg.obj through, and then
 * re-enables submit.
 */
package com.taobao.tdvideo.before.main.reply.viewmodel;

import android.app.Activity;
import android.content.Context;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.ILocalEventService;
import com.taobao.tdvideo.before.helper.SubmitReplyHelper;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;

import java.util.HashMap;
import java.util.Map;

/**
 * 编辑回答的 viewmodel
 */
public class EditReplyViewModel extends BaseViewModel {

    public ObservableField<String> questionTitle = new ObservableField<>();
    public ObservableBoolean submitEnabled = new ObservableBoolean();
    private Context hostContext;
    private final Activity activity;
    private ReplyInfo.ReplyQuestion question;
    private QuestNumEditText inputView;

    public EditReplyViewModel(Context context, ILocalEventService localEventService) {
        super(context, localEventService);
        hostContext = context;
        // The constructor casts the context, so it must be an Activity; finish() on cancel relies
        // on it.
        activity = (Activity) hostContext;
    }

    public void onCancelClick(View view) {
        Analytics.trackControlClick("page_huida","button-huidaquxiao");
        activity.finish();
    }

    public void onSubmitClick(View view) {
        // Rapid repeat taps are dropped by the interval check, so one tap makes at most one
        // request.
        if (Utils.checkClickInterval()) {
            Analytics.trackControlClick("page_huida","button-huidatijiao");
            submitReply();
            // Runs after the request is started, or after the empty-input toast. Either way the
            // button stays disabled until the handler fires or the user types again.
            submitEnabled.set(false);
        }
    }

    private void submitReply() {
        String answerContent = inputView.getInputText().toString().trim();
        // Whitespace-only input counts as empty here, so no request is sent.
        if(answerContent.equals("")){
            Toast.makeText(hostContext,"请输入有效内容！",Toast.LENGTH_SHORT).show();
        }else{
            SubmitReplyHelper submitReplyHelper = new SubmitReplyHelper(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // Both listed codes are forwarded as local events. Any other code is only used
                    // to re-enable submit.
                    if (msg.what == 20500) {
                        dispatchLocalEvent(1930,msg.obj);

                    }else if(msg.what == 1111){
                        dispatchLocalEvent(1931,msg.obj);
                    }
                    submitEnabled.set(true);
                    super.handleMessage(msg);
                }
            });
            Map<String, String> params = new HashMap<>();
            // The untrimmed text is sent, even though the emptiness check above used the trimmed
            // text.
            params.put("answerContent",inputView.getInputText().toString());
            params.put("questionId",question.id);
            submitReplyHelper.setRequestParams(params);
            submitReplyHelper.request();
        }
    }

    public void bindInputView(QuestNumEditText inputView) {
        this.inputView = inputView;
        this.inputView.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int length) {
                // Example: clearing the field reports a length of 0, which disables submit; typing
                // one character enables it again.
                if(length > 0){
                    submitEnabled.set(true);
                }else{
                    submitEnabled.set(false);
                }
            }
        });
    }

    public void bindQuestion(ReplyInfo.ReplyQuestion question) {
        if (question != null) {
            this.question = question;
            // The question content is prefixed with "问：". A null question is ignored and keeps the
            // previous title and question.
            questionTitle.set("问：" + question.content);
        }
    }
}
