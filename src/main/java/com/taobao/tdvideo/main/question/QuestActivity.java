/*
 * Screen for asking a question. It reads an optional preselected lecturer from the launching
 * intent, binds a QuestViewModel to the layout, and sets up two length-limited input widgets
 * before handing them to the view model. The view model raises SUBMIT_SUCCESS or
 * SUBMIT_TOOMORE_ERROR as local events. onInterceptEvent turns the first into a toast, a result
 * and finish, and the second into a toast only. A lecturer picked on the chooser screen comes back
 * through onActivityResult with request code 519, which updates the displayed teacher text and the
 * lecturer id.
 */
package com.taobao.tdvideo.main.question;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;
import android.widget.Toast;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.databinding.ActivityQuestBinding;
import com.taobao.tdvideo.main.question.event.QuestionEvent;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

public class QuestActivity extends BaseActivity {
    private QuestViewModel viewModel;
    private TextView submit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.updatePageName(this, "page_tiwen");

        Intent intent = getIntent();
        // The extra may be absent. A null lecturer leaves the teacher text empty and the id unset
        // until one is chosen.
        ReplyInfo.ReplyLecture id = (ReplyInfo.ReplyLecture) intent.getSerializableExtra("lecturer");

        ActivityQuestBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_quest);
        viewModel = new QuestViewModel(this, this);
        binding.setViewModel(viewModel);

        submit = (TextView) findViewById(R.id.text_submit);

        QuestNumEditText questView = (QuestNumEditText) findViewById(R.id.quest_view);
        // The question field has length 40 and is 58dp tall. The description below uses length 200
        // and 130dp.
        questView.setEtHint("填写问题...").setLength(40).setEtHeight(Utils.dp2px(this, 58)).setType("Percentage").show();

        QuestNumEditText discriptionView = (QuestNumEditText) findViewById(R.id.quest_description_view);
        discriptionView.setEtHint("描述问题，比如经营的类目，店铺的情况...").setLength(200).setEtHeight(Utils.dp2px(this, 130)).setType("Percentage").show();

        // Input views are handed over before any lecturer id is set, because the view model's
        // setId reads questionText.
        viewModel.setInputView(questView, discriptionView);
        if (id != null) {
            viewModel.setData(id);
        }
    }


    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        boolean result = true;

        if (eventId == QuestionEvent.SUBMIT_SUCCESS) {
            Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("successBack", true);

            // Result code 200 with successBack=true tells the caller the question was posted.
            setResult(200, intent);
            finish();
        } else if (eventId == QuestionEvent.SUBMIT_TOOMORE_ERROR) {
            // For this event the object is cast to String, so the sender must pass the error text.
            String str = (String) object;
            Toast.makeText(this, str, Toast.LENGTH_SHORT).show();
        } else {
            result = super.onInterceptEvent(eventId, object);
        }
        return result;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 519 matches the request code used by QuestViewModel.onClickOpenList. A result without an
        // intent is ignored.
        if (requestCode == 519 && data != null) {
            String lecturer = data.getStringExtra("lectureName");
            String id = data.getStringExtra("lectureId");
            String catetoryName = data.getStringExtra("lectureType");
            // Example: name "A" with type "B" shows "A · B". Without a type, only "A" is shown.
            if (!TextUtils.isEmpty(catetoryName)) {
                viewModel.teacherInfo.set(lecturer + " · " + catetoryName);
            } else {
                viewModel.teacherInfo.set(lecturer);
            }
            // setId also enables submitting when the question field already holds text.
            viewModel.setId(id);
        }
    }
}
