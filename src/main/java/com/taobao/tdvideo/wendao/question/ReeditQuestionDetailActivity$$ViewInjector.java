/*
 * Finds each required view by resource id in source, casts it, and stores it in the matching field
 * of the activity. Four of the views get debouncing click listeners that all forward to the
 * activity's single onViewClicked handler, which tells them apart by id. inject has to run after
 * the activity's layout is set, because the finder looks the ids up in that layout. reset sets the
 * same twelve fields back to null, so the activity no longer holds references to its views.
 */
package com.taobao.tdvideo.wendao.question;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.richtext.DaxueRichTextView;

public class ReeditQuestionDetailActivity$$ViewInjector implements ButterKnife.Injector<ReeditQuestionDetailActivity> {
    /**
     * Each lookup fails at once if its id is missing from source, so the layout must contain all
     * fourteen ids used here.
     */
    @Override
    public void inject(ButterKnife.Finder finder, final ReeditQuestionDetailActivity activity, Object source) {
        View view;
        // The description string only names the field and method in the failure message that a
        // missing view produces.
        view = finder.findRequiredView(source, R.id.text_submit, "field 'textSubmit' and method 'onViewClicked'");
        activity.textSubmit = (TextView) view;
        // The debouncing listener ignores taps that arrive too soon after one it has just
        // accepted, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.question_content, "field 'questionContent'");
        activity.questionContent = (TextView) view;
        view = finder.findRequiredView(source, R.id.huida_view, "field 'huidaView'");
        activity.huidaView = (DaxueRichTextView) view;
        view = finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
        activity.functionLayout = (LinearLayout) view;
        view = finder.findRequiredView(source, R.id.btnRecord, "field 'btnRecord'");
        activity.btnRecord = (Button) view;
        view = finder.findRequiredView(source, R.id.imgRecordStatus, "field 'imgRecordStatus'");
        activity.imgRecordStatus = (ImageView) view;
        view = finder.findRequiredView(source, R.id.recordTip, "field 'recordTip'");
        activity.recordTip = (TextView) view;
        view = finder.findRequiredView(source, R.id.recordTipContainer, "field 'recordTipContainer'");
        activity.recordTipContainer = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onViewClicked'");
        activity.btnVoice = (ImageView) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_record_layout, "field 'btnRecordLayout'");
        activity.btnRecordLayout = (FrameLayout) view;
        view = finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
        activity.recordTime = (TextView) view;
        // mRootView is stored as a plain View, so no cast is needed.
        view = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
        activity.mRootView = view;
        // btn_back and btn_image have no fields; they are looked up only so the click handler can
        // be attached to them.
        view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
        view = finder.findRequiredView(source, R.id.btn_image, "method 'onViewClicked'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                activity.onViewClicked(v);
            }
        });
    }


    /**
     * Clears only the field references; the click listeners set in inject remain on the views.
     */
    @Override
    public void reset(ReeditQuestionDetailActivity activity) {
        activity.textSubmit = null;
        activity.questionContent = null;
        activity.huidaView = null;
        activity.functionLayout = null;
        activity.btnRecord = null;
        activity.imgRecordStatus = null;
        activity.recordTip = null;
        activity.recordTipContainer = null;
        activity.btnVoice = null;
        activity.btnRecordLayout = null;
        activity.recordTime = null;
        activity.mRootView = null;
    }
}
