/*
 * Binds the question view holder's four text fields by their ids using the ButterKnife finder, and
 * reset sets the same fields back to null. findRequiredView requires each id to exist in the
 * source view, so a missing id fails when binding rather than leaving a null field.
 */
package com.taobao.tdvideo.wendao;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;

public class AnswererProfileQuestionViewHolder$$ViewInjector implements ButterKnife.Injector<com.taobao.tdvideo.wendao.AnswererProfileQuestionViewHolder> {
  @Override
  public void inject(ButterKnife.Finder finder, final com.taobao.tdvideo.wendao.AnswererProfileQuestionViewHolder target, Object source) {
    target.mTitleView = (android.widget.TextView) finder.findRequiredView(source, R.id.text_title, "field 'mTitleView'");
    target.mDetailView = (android.widget.TextView) finder.findRequiredView(source, R.id.text_detail, "field 'mDetailView'");
    target.mAgreeView = (android.widget.TextView) finder.findRequiredView(source, R.id.text_agree, "field 'mAgreeView'");
    target.mReadView = (android.widget.TextView) finder.findRequiredView(source, R.id.text_read, "field 'mReadView'");
  }

  @Override
  public void reset(com.taobao.tdvideo.wendao.AnswererProfileQuestionViewHolder target) {
    target.mTitleView = null;
    target.mDetailView = null;
    target.mAgreeView = null;
    target.mReadView = null;
  }
}
