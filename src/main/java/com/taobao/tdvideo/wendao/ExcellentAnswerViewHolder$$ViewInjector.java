/*
 * Connects an ExcellentAnswerViewHolder to its row views: inject looks up each required view by id
 * in the given source and assigns it to the matching holder field, and reset sets those fields
 * back to null. The string passed with each lookup names the field, for use in the error raised
 * when a required view is missing.
 */
package com.taobao.tdvideo.wendao;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;

// Generated code from Butter Knife. Do not modify!
public class ExcellentAnswerViewHolder$$ViewInjector implements ButterKnife.Injector<ExcellentAnswerViewHolder> {
  @Override
  public void inject(ButterKnife.Finder finder, ExcellentAnswerViewHolder target, Object source) {
    target.answerHeader = (ImageView) finder.findRequiredView(source, R.id.answer_header, "field 'answerHeader'");
    target.answerName = (TextView) finder.findRequiredView(source, R.id.answer_name, "field 'answerName'");
    target.answerDetail = (TextView) finder.findRequiredView(source, R.id.answer_detail, "field 'answerDetail'");
    target.answerBtn = (TextView) finder.findRequiredView(source, R.id.answer_btn, "field 'answerBtn'");
    target.answertag = (TextView) finder.findRequiredView(source, R.id.answer_tag, "field 'answertag'");
    target.answerType = (TextView) finder.findRequiredView(source, R.id.answer_type, "field 'answerType'");
    target.itemLayout = (LinearLayout) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
  }

  @Override
  public void reset(ExcellentAnswerViewHolder target) {
    // Clearing every field lets the holder stop referring to the row's views once it is released.
    target.answerHeader = null;
    target.answerName = null;
    target.answerDetail = null;
    target.answerBtn = null;
    target.answertag = null;
    target.answerType = null;
    target.itemLayout = null;
  }
}
