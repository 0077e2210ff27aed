/*
 * Holds the question form's state and actions for QuestActivity's data-bound layout. bindInputs
 * must be called before any click handler, because confirmExit, submitQuestion and setLecturerId
 * read the stored inputs. onChooseClick starts the teacher picker under CHOOSE_MAN, and the
 * activity feeds the answer back into lectureLabel and setLecturerId. submitQuestion sends
 * content, description and lecturerId through SubmitQuestionHelper, and the reply reaches a
 * Handler that turns it into a QUEST_FINISHED or QUEST_FAILED local event.
 */
package com.taobao.tdvideo.before.main.question;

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
import com.taobao.tdvideo.before.helper.SubmitQuestionHelper;
import com.taobao.tdvideo.before.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;
import com.taobao.tdvideo.ui.progress.ProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class QuestViewModel extends BaseViewModel {
    private final Activity activity;
    private Context context;

    public ObservableField<String> lectureLabel = new ObservableField<>();
    public ObservableBoolean submitEnabled = new ObservableBoolean();// 提交按钮可用

    QuestNumEditText contentInput;
    QuestNumEditText descriptionInput;
    private String lecturerId; // 指定教师时才有值
    private boolean edited = false;
    private ProgressDialog progressDialog;

    /**
     * The context must be an Activity, since it is cast once here and later used for finish and
     * startActivityForResult.
     */
    public QuestViewModel(IEventService eventService, Context context) {
        super(eventService);
        this.context = context;
        this.activity = (Activity) this.context;
    }

    public void onSubmitClick(final View view) {
        // Utils.a() gates this click and the choose click. When it returns false, nothing is
        // logged or sent.
        if (Utils.a()) {
            Analytics.a("page_tiwen", "button-tijiao");
            submitQuestion();
        }
    }

    public void onCancelClick(final View view) {
        confirmExit();
    }

    public void confirmExit() {
        Analytics.a("page_tiwen", "button-quxiao");
        // Asks for confirmation when either input has text or edited is set. Otherwise the screen
        // closes straight away.
        if (!TextUtils.isEmpty(contentInput.getInputText().toString()) || !TextUtils.isEmpty(descriptionInput.getInputText().toString()) || edited) {
            new AlertDialog.Builder(context).setTitle("").setMessage("退出编辑问题？").setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            }).setPositiveButton(" 确认", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    activity.finish();
                }
            }).create().show();

        } else {
            activity.finish();
        }
    }

    public static final int QUEST_FINISHED = 4000;
    public static final int QUEST_FAILED = 4001;

    public static final int CHOOSE_MAN = 519;

    public void onChooseClick(final View view) {
        if (Utils.a()) {
            Analytics.a("page_tiwen", "button-zhaoshuiwen");
            Intent pickTeacher = new Intent(context, ChooseActivity.class);
            // The current id goes to the picker as "choosedId" only when one is set.
            if (!TextUtils.isEmpty(lecturerId)) {
                pickTeacher.putExtra("choosedId", lecturerId);
            }
            activity.startActivityForResult(pickTeacher, CHOOSE_MAN);
        }
    }

    public void submitQuestion() { // 提问
        // Content is trimmed only for this check, so input of only spaces is rejected with a
        // toast, while accepted content is sent untrimmed.
        if (contentInput.getInputText().toString().trim().equals("")) {
            Toast.makeText(context, "请输入有效内容！", Toast.LENGTH_SHORT).show();
        } else {
            // One dialog is created lazily and reused on later submits.
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(context);
            }
            progressDialog.a();
            SubmitQuestionHelper helper = new SubmitQuestionHelper(new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    // 20500 maps to QUEST_FINISHED and 1111 maps to QUEST_FAILED, each forwarding
                    // msg.obj. Any other code only gets the cleanup below.
                    if (msg.what == 20500) {
                        dispatchLocalEvent(QUEST_FINISHED, msg.obj);
                    } else if (msg.what == 1111) {
                        dispatchLocalEvent(QUEST_FAILED, msg.obj);
                    }
                    // Every reply hides the dialog and re-enables submit, whatever its code.
                    progressDialog.b();
                    submitEnabled.set(true);
                    super.handleMessage(msg);
                }
            });
            Map map = new HashMap<>();
            map.put("content", contentInput.getInputText().toString());
            map.put("description", descriptionInput.getInputText().toString().trim());
            // This is null unless a lecturer was picked or applied.
            map.put("lecturerId", lecturerId);
            helper.setRequestParams(map);
            helper.a();
        }
    }

    public void setLecturerId(String lecturerId) {
        this.lecturerId = lecturerId;
        // Enables submit only when both the id and the content are non-empty. It never disables
        // submit, so an empty id keeps the previous state.
        if (!TextUtils.isEmpty(lecturerId) && !TextUtils.isEmpty(contentInput.getInputText().toString())) {
            submitEnabled.set(true);
        }
    }

    public void bindInputs(QuestNumEditText contentEditText, QuestNumEditText descriptionEditText) {
        this.contentInput = contentEditText;
        this.descriptionInput = descriptionEditText;
        contentInput.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int length) {
                // Typing enables submit only once lectureLabel has text. Clearing the content to
                // length 0 always disables it, label or not.
                if (length > 0) {
                    if (!TextUtils.isEmpty(lectureLabel.get())) {
                        submitEnabled.set(true);
                    }
                } else {
                    submitEnabled.set(false);
                }
            }
        });
        // The description listener does nothing, so description text never affects submitEnabled.
        descriptionInput.setTextChangedListener(new QuestNumEditText.TextChangedListener() {
            @Override
            public void TextChanged(int length) {
            }
        });
    }

    public void applyLecture(ReplyInfo.ReplyLecture data) {
        if (data != null) {
            // The label is category · name, so category "X" and name "Y" give "X · Y".
            // submitEnabled is left untouched, and null data is ignored.
            lectureLabel.set(data.courseCategories + " · " + data.name);
            lecturerId = data.id;
        }
    }
}
