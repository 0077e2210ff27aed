/*
 * Binds ChooselistViewHolder's view fields by finding each id in the source view and casting it to
 * the field's type; reset sets every field back to null. findRequiredView is given the field name
 * for its failure message when an id is absent. Every layout used with this holder must therefore
 * contain all seven ids.
 */
package com.taobao.tdvideo.before.main.chooseman;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;

public class ChooselistViewHolder$$ViewInjector implements ButterKnife.Injector<ChooselistViewHolder> {
  @Override
  public void inject(ButterKnife.Finder finder, final ChooselistViewHolder target, Object source) {
    View view;
    // Each cast must match the widget type in the layout, or binding throws ClassCastException.
    view = finder.findRequiredView(source, R.id.answer_header, "field 'answerHeader'");
    target.answerHeader = (AnyImageView) view;
    view = finder.findRequiredView(source, R.id.choose_people, "field 'choosePeople'");
    target.choosePeople = (ImageView) view;
    view = finder.findRequiredView(source, R.id.answer_name, "field 'answerName'");
    target.answerName = (TextView) view;
    view = finder.findRequiredView(source, R.id.answer_detail, "field 'answerDetail'");
    target.answerDetail = (TextView) view;
    view = finder.findRequiredView(source, R.id.answer_type, "field 'answerType'");
    target.answerType = (TextView) view;
    view = finder.findRequiredView(source, R.id.answer_full_state, "field 'answerFullState'");
    target.answerFullState = (TextView) view;
    view = finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.itemLayout = (LinearLayout) view;
  }

  @Override
  public void reset(ChooselistViewHolder target) {
    target.answerHeader = null;
    target.choosePeople = null;
    target.answerName = null;
    target.answerDetail = null;
    target.answerType = null;
    target.answerFullState = null;
    target.itemLayout = null;
  }
}
