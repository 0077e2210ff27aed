/*
 * Binds the views of QuestionActivity to its fields and connects the back view's click to the
 * activity. inject looks up each view by id and casts it to its field's type. The back view is
 * also given a debounced click listener that forwards to onViewClicked. reset clears the same six
 * fields.
 */
package com.taobao.tdvideo.wendao.question;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.ui.widget.QuestNumEditText;

public class QuestionActivity$$ViewInjector implements ButterKnife.Injector<com.taobao.tdvideo.wendao.question.QuestionActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final com.taobao.tdvideo.wendao.question.QuestionActivity target, Object source) {
    View view;
    target.textTagName = (TextView) finder.findRequiredView(source, R.id.text_tag_name, "field 'textTagName'");
    target.textInputTips = (TextView) finder.findRequiredView(source, R.id.text_input_tips, "field 'textInputTips'");
    target.textSubmit = (TextView) finder.findRequiredView(source, R.id.text_submit, "field 'textSubmit'");
    target.questView = (QuestNumEditText) finder.findRequiredView(source, R.id.quest_view, "field 'questView'");
    // The back view is both stored in a field and given a listener, so its description names the
    // field and the method.
    view = finder.findRequiredView(source, R.id.back, "field 'back' and method 'onViewClicked'");
    target.back = (TextView) view;
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View v
        ) {
          target.onViewClicked(v);
        }
      });
    target.recyclerView = (RecyclerView) finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
  }

  @Override
  public void reset(com.taobao.tdvideo.wendao.question.QuestionActivity target) {
    // Clearing every field bound in inject drops the activity's references to its views.
    target.textTagName = null;
    target.textInputTips = null;
    target.textSubmit = null;
    target.questView = null;
    target.back = null;
    target.recyclerView = null;
  }
}
