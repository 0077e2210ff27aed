/*
 * Binds MainActivity's two required views by resource id and clears them again. inject casts each
 * view found in source onto the target's container and customBottomNavigation fields;
 * findRequiredView fails with the given field description when a view is missing, and reset nulls
 * both fields.
 */
package com.taobao.tdvideo.home;

import android.widget.FrameLayout;

import butterknife.ButterKnife;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.ui.tab.CustomBottomNavigationView;

public class MainActivity$$ViewInjector implements ButterKnife.Injector<com.taobao.tdvideo.home.MainActivity> {
  @Override
  public void inject(ButterKnife.Finder finder, final com.taobao.tdvideo.home.MainActivity target, Object source) {
    target.container = (FrameLayout) finder.findRequiredView(source, R.id.container, "field 'container'");
    target.customBottomNavigation = (CustomBottomNavigationView) finder.findRequiredView(source, R.id.custom_bottom_navigation, "field 'customBottomNavigation'");
  }

  @Override

  public void reset(com.taobao.tdvideo.home.MainActivity target) {
    target.container = null;
    target.customBottomNavigation = null;
  }
}
