/*
 * A FrameLayout that inflates its own layout and, for a question detail, shows one of two panels
 * chosen by the reply data. setData makes the view visible and picks the answer panel when
 * isAnswser is true, else the lecturer panel. Each show method makes its panel VISIBLE and the
 * other GONE, since both panels sit in the same inflated layout. Widget fields are injected during
 * construction, so they are ready before any setData call.
 */
package com.taobao.tdvideo.wendao.question;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.utils.AnyImageLoadHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;

public class QuestionDetailNotAnswerView extends FrameLayout {
    /**
     * These fields are filled by ButterKnife.inject in initViews from
     * view_question_detail_no_answer.
     */
    @InjectView(R.id.answer_reply_btn)
    TextView answerReplyBtn;
    @InjectView(R.id.answer_reply)
    LinearLayout answerReply;
    @InjectView(R.id.answer_header)
    AnyImageView answerHeader;
    @InjectView(R.id.not_answer_reply)
    LinearLayout notAnswerReply;
    @InjectView(R.id.not_answer_replay_image_tip)
    ImageView notAnswerReplayImageTip;
    @InjectView(R.id.not_answer_replay_tv_tip)
    TextView notAnswerReplayTvTip;

    public QuestionDetailNotAnswerView(@NonNull Context context) {
        this(context, null);
    }

    public QuestionDetailNotAnswerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The other two constructors delegate here, so inflation and injection run once per instance
     * whichever constructor is used.
     */
    public QuestionDetailNotAnswerView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    private void initViews(Context context) {
        // Inflating with this view as root attaches the layout's children to it and returns this
        // view, so the injector searches within it.
        ButterKnife.inject(this, inflate(context, R.layout.view_question_detail_no_answer, this));
    }

    /**
     * The owner keeps the tip image and text visible, while any other viewer has them hidden and
     * the button moved down with 140dp top and 100dp bottom margins.
     */
    private void showAnswerReplyView(final ReplyInfo.ReplyQuestion question, boolean isOwner) {
        answerReply.setVisibility(VISIBLE);
        notAnswerReply.setVisibility(GONE);
        if (isOwner) {
            notAnswerReplayImageTip.setVisibility(VISIBLE);
            notAnswerReplayTvTip.setVisibility(VISIBLE);
        } else {
            notAnswerReplayImageTip.setVisibility(GONE);
            notAnswerReplayTvTip.setVisibility(GONE);
            // The cast assumes the button's parent is a LinearLayout, and throws
            // ClassCastException if the layout changes that.
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) answerReplyBtn.getLayoutParams();
            layoutParams.setMargins(0, DisplayUtils.dp(140.0F), 0, DisplayUtils.dp(100.0F));
        }
        // Each call replaces the listener, so a click always uses the question passed most
        // recently.
        answerReplyBtn.setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                // The click is tracked before the session check, so it is counted even when the
                // user is not logged in and nothing else happens.
                Analytics.trackControlClick("page_weihuidadetail", "button-wolaihuida");
                if (UserLogin.isSessionValid()) {
                    Intent intent = new Intent(getContext(), EditQuestionDetailActivity.class);
                    intent.putExtra("question", question);
                    ((Activity) getContext()).startActivityForResult(intent, 10001);
                }
            }
        });
    }

    private void showCustomReplyView(final ReplyInfo.ReplyLecture lecture) {
        // A null lecturer changes nothing, leaving the panels as they were. An exception during
        // loading or listener setup is printed and swallowed, keeping whatever visibility was
        // already applied.
        if (lecture != null) {
            try {
                notAnswerReply.setVisibility(VISIBLE);
                answerReply.setVisibility(GONE);
                AnyImageLoadHelper.loadRoundImage(answerHeader, lecture.photo);
                answerHeader.setOnClickListener(new OnClickWrapperListener() {
                    @Override
                    public void onWrapperClick(View v) {
                        // The profile opens only for a non-empty lecturer id, so a tap on an
                        // id-less header is ignored.
                        if (!TextUtils.isEmpty(lecture.id)) {
                            AnswererProfileActivity.start(getContext(), lecture.id);
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * data is dereferenced directly, so it must not be null.
     */
    public void setData(ReplyInfo data, boolean isOwner) {
        setVisibility(VISIBLE);
        if (data.isAnswser) {
            showAnswerReplyView(data.question, isOwner);
        } else {
            showCustomReplyView(data.lecturer);
        }
    }
}
