/*
 * Looks up the four view fields of MyCourseDownloadedItemView by id in a source and assigns them
 * to the target, and clears them again on reset.
 */
package com.taobao.tdvideo.before.mycourse.view;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.android.anyimageview.AnyImageView;
import com.taobao.tdvideo.R;

public class MyCourseDownloadedItemView$$ViewInjector implements ButterKnife.Injector<MyCourseDownloadedItemView> {
  @Override
  public void inject(ButterKnife.Finder finder, final MyCourseDownloadedItemView target, Object source) {
    // findRequiredView fails when the id is absent; the quoted field name labels that failure.
    target.checkBox = (CheckBox) finder.findRequiredView(source, R.id.checkbox, "field 'checkBox'");
    target.picImageView = (AnyImageView) finder.findRequiredView(source, R.id.pic, "field 'picImageView'");
    target.titleTextView = (TextView) finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.shopnameTextView = (TextView) finder.findRequiredView(source, R.id.shopname, "field 'shopnameTextView'");
  }

  @Override
  public void reset(MyCourseDownloadedItemView target) {
    // Nulling the fields drops the holder's references to the views it was bound to.
    target.checkBox = null;
    target.picImageView = null;
    target.titleTextView = null;
    target.shopnameTextView = null;
  }
}
