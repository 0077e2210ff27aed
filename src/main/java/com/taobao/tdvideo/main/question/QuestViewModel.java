/*
 * Backs the question form. It tracks the lecturer text and id, keeps canSubmit in step with the
 * inputs, and sends the question through SubmitQuestionHelper. setInputView has to be called
 * before setId or submitInfo, since both read questionText. canSubmit turns true once the question
 * has text and a lecturer is known. The network reply is mapped to a QuestionEvent that the
 * hosting activity handles. Opening the lecturer list starts ChooseActivity for a result with
 * request code 519 on the owning activity.
 */
package com.taobao.tdvideo.main.question;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.databinding.ObservableBoolean;
import android.databinding.ObservableField;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.alibaba.android.mvvm.BaseViewModel;
import com.alibaba.android.mvvm.event.IEventService;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.main.question.event.QuestionEvent;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.SubmitQuestionHelper;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

import java.util.HashMap;
import java.util.Map;

public class QuestViewModel extends BaseViewModel {
    public ObservableField<String> teacherInfo = new ObservableField<>();
    public ObservableBoolean canSubmit = new ObservableBoolean();

    QuestNumEditText questionText, descriptionText;
    private String id;
    private Context mContext;
    private final Activity act;

    public QuestViewModel(IEventService eventService, Context context) {
        super(eventService);
        this.mContext = context;
        // The cast requires the context to be an Activity. QuestActivity passes itself for both
        // arguments.
        this.act = (Activity) mContext;
    }

    public void onClickSubmit(View view) {
        if (Utils.noFastClick()) {
            Analytics.event("page_tiwen", "button-tijiao");
            submitInfo();
        }
    }

    public void onClickcancle(View view) {
        Analytics.event("page_tiwen", "button-quxiao");

        // Confirming finishes the activity without setting a result. Cancelling only closes the
        // dialog.
        AlertDialog alerDialog = new AlertDialog.Builder(mContext).setTitle("").setMessage("退出编辑问题？")
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).setPositiveButton(" 确认", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        act.finish();
                    }
                }).create();
        alerDialog.show();
    }

    public void onClickOpenList(View view) {
        if (Utils.noFastClick()) {
            Analytics.event("page_tiwen", "button-zhaoshuiwen");

            Intent intent = new Intent(mContext, ChooseActivity.class);
            if (!TextUtils.isEmpty(id)) {
                intent.putExtra("choosedId", id);
            }
            // 519 is the request code that QuestActivity.onActivityResult checks for.
            act.startActivityForResult(intent, 519);
        }
    }

    public void submitInfo() {
        // Whitespace-only questions are rejected here. The lecturer id is not checked before
        // sending.
        if (questionText.getInputText().toString().trim().equals("")) {
            Toast.makeText(mContext, "请输入有效内容！", Toast.LENGTH_SHORT).show();
        } else {
            // The handler is created on the calling UI thread, so replies arrive there.
            // GET_SUBMIT_OK means success and API_BUSSINESS_ERROR carries an error message.
            SubmitQuestionHelper networkHelper = new SubmitQuestionHelper(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    if (msg.what == NetResStatus.GET_SUBMIT_OK) {
                        dispatchLocalEvent(QuestionEvent.SUBMIT_SUCCESS, msg.obj);
                    } else if (msg.what == NetResStatus.API_BUSSINESS_ERROR) {
                        dispatchLocalEvent(QuestionEvent.SUBMIT_TOOMORE_ERROR, msg.obj);
                    }
                    // canSubmit is set back to true on every reply, including message types other
                    // than the two handled above.
                    canSubmit.set(true);
                    super.handleMessage(msg);
                }
            });

            Map<String, String> params = new HashMap<>();
            // The question text is sent untrimmed while the description is trimmed. The check
            // above trims only for the emptiness test.
            params.put("content", questionText.getInputText().toString());
            params.put("description", descriptionText.getInputText().toString().trim());
            params.put("lecturerId", id);

            networkHelper.setRequestParams(params);
            networkHelper.sendRequest();
        }
    }

    public void setId(String id) {
        this.id = id;
        // Enables submitting only when both the id and the question text are non-empty. It never
        // sets canSubmit to false, so an empty id keeps the previous state.
        if (!TextUtils.isEmpty(id)) {
            if (!TextUtils.isEmpty(questionText.getInputText().toString())) {
                canSubmit.set(true);
            }
        }

    }

    public void setInputView(QuestNumEditText questView, QuestNumEditText discriptionView) {
        this.questionText = questView;
        this.descriptionText = discriptionView;
        questionText.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int len) {
                // Each change in the question re-evaluates submitting: any text plus a non-empty
                // teacherInfo enables it, and zero length disables it. Example: typing the first
                // character after a lecturer was chosen turns canSubmit true.
                if (len > 0) {
                    if (!TextUtils.isEmpty(teacherInfo.get())) {
                        canSubmit.set(true);
                    }
                } else {
                    canSubmit.set(false);
                }
            }
        });
        // This listener is empty, so the description never affects canSubmit.
        descriptionText.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int len) {
            }
        });
    }

    public void setData(ReplyInfo.ReplyLecture lecturer) {
        if (lecturer != null) {
            // Sets teacherInfo without touching canSubmit. Submitting becomes possible only on the
            // next question text change or setId call.
            teacherInfo.set(lecturer.name + " · " + lecturer.courseCategories);
            id = lecturer.id;
        }
    }
}
