/*
 * Binds TRecyclerFragment's eight view fields from a source view and clears them again. inject
 * looks up each id with findRequiredView, which fails with the quoted field name when the id is
 * absent, and casts the result to the field's type. reset nulls the same fields. TRecyclerFragment
 * reaches these methods through ButterKnife.inject in onCreateView and ButterKnife.reset in
 * onDestroyView.
 */
package com.taobao.tdvideo.fragment;

import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.ui.widget.NoDataMaskView;
import com.taobao.uikit.feature.view.TRecyclerView;

public class TRecyclerFragment$$ViewInjector implements ButterKnife.Injector<TRecyclerFragment> {
  @Override
  public void inject(ButterKnife.Finder finder, final TRecyclerFragment target, Object source) {
    target.backButton = (LinearLayout) finder.findRequiredView(source, R.id.back_button, "field 'backButton'");
    target.titleName = (TextView) finder.findRequiredView(source, R.id.title_name, "field 'titleName'");
    target.appTitleBar = (RelativeLayout) finder.findRequiredView(source, R.id.app_title_bar, "field 'appTitleBar'");
    target.tRecyclerView = (TRecyclerView) finder.findRequiredView(source, R.id.t_recycler_view, "field 'tRecyclerView'");
    target.tipsText = (TextView) finder.findRequiredView(source, R.id.tips_text, "field 'tipsText'");
    target.actionButton = (TextView) finder.findRequiredView(source, R.id.action_button, "field 'actionButton'");
    target.mNoDataMaskView = (NoDataMaskView) finder.findRequiredView(source, R.id.no_data_view, "field 'mNoDataMaskView'");
    target.mEmptyLayout = (LinearLayout) finder.findRequiredView(source, R.id.empty_view_layout, "field 'mEmptyLayout'");
  }

  /**
   * Must null every field that inject sets, so a new binding has to be added to both methods.
   */
  @Override
  public void reset(TRecyclerFragment target) {
    target.backButton = null;
    target.titleName = null;
    target.appTitleBar = null;
    target.tRecyclerView = null;
    target.tipsText = null;
    target.actionButton = null;
    target.mNoDataMaskView = null;
    target.mEmptyLayout = null;
  }
}
