/*
 * Binds WenDaoSearchActivity's view fields and click handlers to its layout. inject looks up each
 * view by id and casts it into the matching field. It routes clicks on the search box, back button
 * and answer button into onViewClicked, which tells them apart by id. reset clears the field
 * references again, but the click listeners set during inject stay on the views.
 */
package com.taobao.tdvideo.wendao.search;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.tdvideo.R;
import com.taobao.uikit.feature.view.TRecyclerView;

public class WenDaoSearchActivity$$ViewInjector implements ButterKnife.Injector<WenDaoSearchActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final WenDaoSearchActivity target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is absent, so every listed
    // view must exist in the inflated layout.
    view = finder.findRequiredView(source, R.id.keywordInput, "field 'keywordInput' and method 'onViewClicked'");
    target.keywordInput = (EditText) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.keywordInputControl, "field 'keywordInputControl'");
    target.keywordInputControl = view;
    view = finder.findRequiredView(source, R.id.historyRecyclerView, "field 'historyRecyclerView'");
    target.historyRecyclerView = (RecyclerView) view;
    view = finder.findRequiredView(source, R.id.resultRecyclerView, "field 'resultRecyclerView'");
    target.resultRecyclerView = (TRecyclerView) view;
    view = finder.findRequiredView(source, R.id.empty_search_view, "field 'emptySearchView'");
    target.emptySearchView = (LinearLayout) view;
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (FrameLayout) view;
    // The back and answer buttons get only a click listener and no field.
    view = finder.findRequiredView(source, R.id.back_button, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.answer_reply_btn, "method 'onViewClicked'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
  }

  @Override
  public void reset(WenDaoSearchActivity target) {
    target.keywordInput = null;
    target.keywordInputControl = null;
    target.historyRecyclerView = null;
    target.resultRecyclerView = null;
    target.emptySearchView = null;
    target.content = null;
  }
}
