/*
 * Binds the activity's widget fields and click handlers to the views that ButterKnife.inject finds
 * in the inflated layout. inject looks up each id with findRequiredView, casts the view into the
 * matching target field, and gives four of the views (text_submit, btn_voice, btn_back, btn_image)
 * a DebouncingOnClickListener that forwards the tap to target.onViewClicked. reset later clears
 * the same twelve fields. The activity calls ButterKnife.inject right after setContentView, so
 * every field is set before initListener or any handler reads it.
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

public class EditQuestionDetailActivity$$ViewInjector implements ButterKnife.Injector<EditQuestionDetailActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final EditQuestionDetailActivity target, Object source) {
    // Scratch reference, reused for each id that needs a click listener as well as, or instead of,
    // a field.
    View view;
    // The description string names the field and method in the failure message if the layout lacks
    // this id.
    view = finder.findRequiredView(source, R.id.text_submit, "field 'textSubmit' and method 'onViewClicked'");
    target.textSubmit = (TextView) view;
    // The debouncing listener drops rapid repeat taps before it calls doClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.questionContent = (TextView) finder.findRequiredView(source, R.id.question_content, "field 'questionContent'");
    target.huidaView = (DaxueRichTextView) finder.findRequiredView(source, R.id.huida_view, "field 'huidaView'");
    target.functionLayout = (LinearLayout) finder.findRequiredView(source, R.id.function_layout, "field 'functionLayout'");
    target.btnRecord = (Button) finder.findRequiredView(source, R.id.btnRecord, "field 'btnRecord'");
    target.imgRecordStatus = (ImageView) finder.findRequiredView(source, R.id.imgRecordStatus, "field 'imgRecordStatus'");
    target.recordTip = (TextView) finder.findRequiredView(source, R.id.recordTip, "field 'recordTip'");
    target.recordTipContainer = (FrameLayout) finder.findRequiredView(source, R.id.recordTipContainer, "field 'recordTipContainer'");
    view = finder.findRequiredView(source, R.id.btn_voice, "field 'btnVoice' and method 'onViewClicked'");
    target.btnVoice = (ImageView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    target.btnRecordLayout = (FrameLayout) finder.findRequiredView(source, R.id.btn_record_layout, "field 'btnRecordLayout'");
    target.recordTime = (TextView) finder.findRequiredView(source, R.id.record_time, "field 'recordTime'");
    target.mRootView = finder.findRequiredView(source, R.id.root_view, "field 'mRootView'");
    // btn_back and btn_image have no field; they only get the click listener.
    view = finder.findRequiredView(source, R.id.btn_back, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_image, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are nulled; listeners already set on the views stay on them.
   */
  @Override
  public void reset(EditQuestionDetailActivity target) {
    target.textSubmit = null;
    target.questionContent = null;
    target.huidaView = null;
    target.functionLayout = null;
    target.btnRecord = null;
    target.imgRecordStatus = null;
    target.recordTip = null;
    target.recordTipContainer = null;
    target.btnVoice = null;
    target.btnRecordLayout = null;
    target.recordTime = null;
    target.mRootView = null;
  }
}
