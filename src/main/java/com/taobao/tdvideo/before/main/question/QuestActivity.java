/*
 * Screen for asking a question, optionally aimed at one lecturer. Each start overload ends in a
 * Serializable "lecturer" extra. onCreate passes its real body to PermissionAspect through
 * QuestActivity$AjcClosure1, and that body binds the layout to a QuestViewModel, sets up both
 * inputs and pre-selects the lecturer when the extra exists. Submission results come back as local
 * events in onInterceptEvent, and the picker's answer arrives in onActivityResult.
 */
package com.taobao.tdvideo.before.main.question;

import android.content.Context;
import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.Utils;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;
import com.taobao.tdvideo.databinding.ActivityQuestBinding;
import com.taobao.tdvideo.wendao.model.AnswerModel;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * @describe 提问
 */

public class QuestActivity extends BaseActivity {

    // join point of onCreate, advised by PermissionAspect
    private static JoinPoint.StaticPart ajc$tjp_0;

    private QuestViewModel viewModel;
    private TextView submit;

    static {
        ajc$preClinit();
    }

    /**
     * Runs from the static initializer, so ajc$tjp_0 exists before the first onCreate passes it to
     * Factory.makeJP.
     */
    private static void ajc$preClinit() {
        Factory factory = new Factory("QuestActivity.java", QuestActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.main.question.QuestActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 76);
    }

    public static void start(Context context, @NonNull AnswerModel answerModel) {
        ReplyInfo.ReplyLecture model = new ReplyInfo.ReplyLecture();
        model.courseCategories = answerModel.getCourseCategories();
        model.id = answerModel.getId();
        model.introduction = answerModel.getIntroduction();
        model.name = answerModel.getName();
        model.photo = answerModel.getPhoto();
        start(context, model);
    }

    /**
     * The lecturer travels under the key "lecturer", which onCreate_aroundBody0 reads back.
     */
    public static void start(Context context, @NonNull ReplyInfo.ReplyLecture lecturer) { // 进入提问指定老师提问
        Bundle bundle = new Bundle();
        bundle.putSerializable("lecturer", lecturer);
        Intent intent = new Intent(context, QuestActivity.class);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }

    /**
     * Only category, id and name are read. Any exception is printed and swallowed, so the screen
     * does not open.
     */
    public static void start(Context context, @NonNull JSONObject userInfo) { // 进入提问指定老师提问
        try {
            ReplyInfo.ReplyLecture model = new ReplyInfo.ReplyLecture();
            model.courseCategories = userInfo.getString("replierCategory");
            model.id = userInfo.getString("replierID");
            model.name = userInfo.getString("replierName");
            QuestActivity.start(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // body of onCreate, run through the PermissionAspect closure
    static final void onCreate_aroundBody0(QuestActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);
        Analytics.b(activity, "page_tiwen");
        Intent intent = activity.getIntent();
        // This is null when the screen was opened without a lecturer, and in that case the
        // applyLecture call at the end is skipped.
        ReplyInfo.ReplyLecture replyLecturer = (ReplyInfo.ReplyLecture) intent.getSerializableExtra("lecturer");
        ActivityQuestBinding activityQuestBinding = DataBindingUtil.setContentView(activity, R.layout.activity_quest);
        // Passing the activity as the context lets the view model cast it to Activity. The
        // activity is also passed as the event service.
        activity.viewModel = new QuestViewModel(activity, activity);
        activityQuestBinding.setViewModel(activity.viewModel);
        activity.submit = (TextView) activity.findViewById(R.id.text_submit);
        QuestNumEditText content = (QuestNumEditText) activity.findViewById(R.id.quest_view);
        // Content allows 40 characters in a box 58 units tall, and the description allows 200 in
        // one 130 units tall. Both heights go through Utils.a with the activity.
        content.setEtHint("填写问题...").setLength(40).setEtHeight(Utils.a(activity, 58)).setType("Percentage").show();
        QuestNumEditText desc = (QuestNumEditText) activity.findViewById(R.id.quest_description_view);
        desc.setEtHint("描述问题，比如经营的类目，店铺的情况...").setLength(200).setEtHeight(Utils.a(activity, 130)).setType("Percentage").show();
        // This must run before any user action, because the view model's submit, exit and lecturer
        // methods read the inputs it stores.
        activity.viewModel.bindInputs(content, desc);
        if (replyLecturer != null) {
            activity.viewModel.applyLecture(replyLecturer);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The state array order (activity, bundle, join point) must match the slots
            // QuestActivity$AjcClosure1.run reads back.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.c();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.a(new QuestActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared) {
            throw rethrow$(undeclared);
        }
    }

    @Override
    public boolean onInterceptEvent(int eventId, Object event) {
        boolean intercept = true;
        switch (eventId) {
            case QuestViewModel.QUEST_FINISHED: // 事件通知  （提交成功）
                Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
                Intent intentBack = new Intent();
                intentBack.putExtra("successBack", true);
                // Before the screen closes, result code 200 with successBack=true tells the caller
                // that a question was submitted.
                setResult(200, intentBack);
                finish();
                break;
            case QuestViewModel.QUEST_FAILED: // 事件通知  （提交失败）
                // For QUEST_FAILED the event payload is the helper message's obj, cast to String
                // for the toast.
                Toast.makeText(this, (String) event, Toast.LENGTH_SHORT).show();

                break;
            default:
                intercept = super.onInterceptEvent(eventId, event);
                break;
        }
        return intercept;
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Answers the picker started by QuestViewModel.onChooseClick. resultCode is not checked,
        // and a null Intent is skipped.
        if (requestCode == QuestViewModel.CHOOSE_MAN && data != null) {
            String lecturerName = data.getStringExtra("lectureName");
            String lecturerId = data.getStringExtra("lectureId");
            String lectureType = data.getStringExtra("lectureType");
            // The label becomes name · type, so name "A" and type "B" give "A · B". With no type,
            // only the name shows.
            if (!TextUtils.isEmpty(lectureType)) {
                viewModel.lectureLabel.set(lecturerName + " · " + lectureType);
            } else {
                viewModel.lectureLabel.set(lecturerName);
            }
            viewModel.setLecturerId(lecturerId);
        }
    }

    // rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // T is inferred unchecked, which lets a checked Throwable escape without a throws clause.
        // The RuntimeException return type lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    /**
     * Gives the static body method access to BaseActivity's onCreate, which static code cannot
     * reach through super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
