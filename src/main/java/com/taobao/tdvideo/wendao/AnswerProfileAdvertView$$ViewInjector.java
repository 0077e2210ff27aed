/*
 * Binds the ten child views of AnswerProfileAdvertView to its fields and clears them again. inject
 * finds each view by resource id through the ButterKnife finder and casts it to the field's type.
 * reset nulls the same fields, so the target stops holding the views.
 */
package com.taobao.tdvideo.wendao;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;

public class AnswerProfileAdvertView$$ViewInjector implements ButterKnife.Injector<AnswerProfileAdvertView> {
  @Override
  public void inject(ButterKnife.Finder finder, AnswerProfileAdvertView target, Object source) {
    target.subHead1 = (ImageView) finder.findRequiredView(source, R.id.sub_head1, "field 'subHead1'");
    target.subName1 = (TextView) finder.findRequiredView(source, R.id.sub_name_1, "field 'subName1'");
    target.subTitle1 = (TextView) finder.findRequiredView(source, R.id.sub_title_1, "field 'subTitle1'");
    target.subTitleTag1 = (TextView) finder.findRequiredView(source, R.id.sub_title_tag_1, "field 'subTitleTag1'");
    target.subHead2 = (ImageView) finder.findRequiredView(source, R.id.sub_head2, "field 'subHead2'");
    target.subName2 = (TextView) finder.findRequiredView(source, R.id.sub_name_2, "field 'subName2'");
    target.subTitle2 = (TextView) finder.findRequiredView(source, R.id.sub_title_2, "field 'subTitle2'");
    target.subTitleTag2 = (TextView) finder.findRequiredView(source, R.id.sub_title_tag_2, "field 'subTitleTag2'");
    target.subItem1 = (RelativeLayout) finder.findRequiredView(source, R.id.sub_item_1, "field 'subItem1'");
    target.subItem2 = (RelativeLayout) finder.findRequiredView(source, R.id.sub_item_2, "field 'subItem2'");
  }

  @Override
  public void reset(AnswerProfileAdvertView target) {
    target.subHead1 = null;
    target.subName1 = null;
    target.subTitle1 = null;
    target.subTitleTag1 = null;
    target.subHead2 = null;
    target.subName2 = null;
    target.subTitle2 = null;
    target.subTitleTag2 = null;
    target.subItem1 = null;
    target.subItem2 = null;
  }
}
