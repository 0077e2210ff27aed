/*
 * Binds each view field of a QuestionsAnswersViewHolder by looking up its resource id in the
 * source. The reset method clears those fields again.
 */
package com.taobao.tdvideo.wendao;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;

public class QuestionsAnswersViewHolder$$ViewInjector implements ButterKnife.Injector<QuestionsAnswersViewHolder> {
  @Override
  public void inject(ButterKnife.Finder finder, final QuestionsAnswersViewHolder target, Object source) {
    // findRequiredView fails with a message naming the field when the id is not in the layout, so
    // every one of these six views must exist in the item layout.
    target.userHead = (ImageView) finder.findRequiredView(source, R.id.user_head, "field 'userHead'");
    target.userTitle = (TextView) finder.findRequiredView(source, R.id.user_title, "field 'userTitle'");
    target.questionTitle = (TextView) finder.findRequiredView(source, R.id.question_title, "field 'questionTitle'");
    target.textInfo = (TextView) finder.findRequiredView(source, R.id.text_info, "field 'textInfo'");
    target.itemLayout = (LinearLayout) finder.findRequiredView(source, R.id.item_layout, "field 'itemLayout'");
    target.profileAdvertView = (AnswerProfileAdvertView) finder.findRequiredView(source, R.id.answer_profile_advert_view, "field 'profileAdvertView'");
  }

  @Override
  public void reset(QuestionsAnswersViewHolder target) {
    // Nulling the fields releases the holder's references to the views.
    target.userHead = null;
    target.userTitle = null;
    target.questionTitle = null;
    target.textInfo = null;
    target.itemLayout = null;
    target.profileAdvertView = null;
  }
}
