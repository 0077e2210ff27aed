/*
 * Base for the app's activities: from onCreate to onDestroy each instance is registered in
 * LocalActivityManager under its toString() key, and when the theme provides a support action bar,
 * its title is replaced by a data-bound custom view whose back button calls onBackPressed.
 */
package com.taobao.tdvideo.ui;

import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.taobao.tdvideo.core.base.LocalActivityManager;
import com.taobao.tdvideo.ui.databinding.ActionbarDefaultBinding;

public abstract class BaseActivity extends AppCompatActivity {

    protected ActionbarDefaultBinding actionbarDefaultBinding;
    protected ActionBarViewModel actionBarViewModel;
    protected ActionBar actionBar = null;

    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // registered while alive: the JS bridge's Base plugin acts on the top one
        LocalActivityManager.addActivity(toString(), this);
        configActionBar();
    }

    @Override
    protected void onDestroy() {
        LocalActivityManager.removeActivity(toString());
        super.onDestroy();
    }

    protected void configActionBar() {
        actionBar = getSupportActionBar();
        // Without an action bar the binding and view model stay null, so subclasses must check
        // them before use.
        if (actionBar != null) {
            actionBarViewModel = new ActionBarViewModel();
            TypedArray ta = obtainStyledAttributes(R.styleable.actionBarCustomStyle);
            // A theme may set customResourceId to swap the layout; that layout's binding must be
            // assignable to ActionbarDefaultBinding.
            int customResId = ta.getResourceId(R.styleable.actionBarCustomStyle_customResourceId,
                    R.layout.actionbar_default);
            // TypedArray is a pooled resource and must be recycled after reading.
            ta.recycle();
            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
            actionbarDefaultBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                    customResId, null, false);
            actionbarDefaultBinding.setViewModel(actionBarViewModel);
            //添加ActionBar事件响应EventHandler。
            actionBarViewModel.setEventHandler(new ActionBarViewModel.ActionBarEventHandler() {

                @Override
                public void onClickLeftBack(View view) {
                    onBackPressed();
                }

                @Override
                public void onClickRightSubTitle(View view) {

                }
            });

            // The custom view spans the bar's height and sits centered at its natural width.
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                    ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            actionBar.setCustomView(actionbarDefaultBinding.getRoot(), layoutParams);
            actionBar.setDisplayShowCustomEnabled(true);

            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
    }
}
