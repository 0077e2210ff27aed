/*
 * Screen for writing an answer to a question passed in the launching intent. It binds an
 * EditReplyViewModel, sets up a single input with length 2000, hands it to the view model, and
 * then loads the question if one is present. Submit outcomes come back as ReplyEvent local events.
 * Success returns result code 1002 with submit_callback=true and finishes, which is what
 * ReplyActivity.onActivityResult checks before reloading.
 */
package com.taobao.tdvideo.main.reply;

import android.content.Intent;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.widget.Toast;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.Utils;
import com.taobao.tdvideo.databinding.ActivityHuidaBinding;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.reply.viewmodel.EditReplyViewModel;
import com.taobao.tdvideo.ui.widget.QuestNumEditText;

public class EditReplyActivity extends BaseActivity {
    private EditReplyViewModel viewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Analytics.updatePageName(this, "page_huida");

        Intent intent = getIntent();
        // The question may be missing, in which case setData below is skipped.
        ReplyInfo.ReplyQuestion question = (ReplyInfo.ReplyQuestion) intent.getSerializableExtra("question");

        ActivityHuidaBinding binding = DataBindingUtil.setContentView(this, R.layout.activity_huida);
        viewModel = new EditReplyViewModel(this, this);
        binding.setVariable(2, viewModel);

        QuestNumEditText replyView = (QuestNumEditText) findViewById(R.id.huida_view);
        replyView.setEtHint("请输入您的回答").setLength(2000).setEtHeight(Utils.dp2px(this, 200)).setType("Percentage").show();

        viewModel.setInputView(replyView);
        if (question != null) {
            viewModel.setData(question);
        }
    }


    @Override
    public boolean onInterceptEvent(int eventId, Object object) {
        boolean result = true;

        if (eventId == ReplyEvent.SUBMIT_SUCCESS) {
            Toast.makeText(this, "提交成功!", Toast.LENGTH_SHORT).show();
            Intent intent = new Intent();
            intent.putExtra("submit_callback", true);
            // 1002 together with submit_callback=true makes ReplyActivity reload the question
            // detail.
            setResult(1002, intent);
            finish();
        } else if (eventId == ReplyEvent.SUBMIT_TOOMORE_ERROR) {
            // The event object must be the error text as a String.
            Toast.makeText(this, (String) object, Toast.LENGTH_SHORT).show();
        } else {
            result = super.onInterceptEvent(eventId, object);
        }
        return result;
    }
}
