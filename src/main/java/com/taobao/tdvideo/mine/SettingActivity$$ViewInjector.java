/*
 * Binds SettingActivity's views for ButterKnife. inject looks up each required view by id in the
 * source and stores three of them in the activity's fields. It routes clicks on seven views to the
 * activity's single onViewClicked(View), which tells them apart by view id. reset clears only the
 * three fields and leaves the listeners on the views.
 */
package com.taobao.tdvideo.mine;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.taobao.tdvideo.R;

public class SettingActivity$$ViewInjector implements ButterKnife.Injector<SettingActivity> {
    @Override
    public void inject(ButterKnife.Finder finder, final SettingActivity target, Object source) {
        View view;
        // findRequiredView fails when the id is missing from the source, and the description
        // string names the field and method in that error.
        view = finder.findRequiredView(source, R.id.setting_local_version, "field 'settingLocalVersion' and method 'onViewClicked'");
        target.settingLocalVersion = (TextView) view;
        // DebouncingOnClickListener drops clicks that arrive before the main thread has handled
        // the previous one, so a quick double tap reaches onViewClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The toggle gets no listener here; the activity sets its change listener itself.
        target.activitySettingTwDownInWifiToggle = (ToggleButton) finder.findRequiredView(source, R.id.activity_setting_tw_down_in_wifi_toggle, "field 'activitySettingTwDownInWifiToggle'");
        view = finder.findRequiredView(source, R.id.setting_logout, "field 'settingLogout' and method 'onViewClicked'");
        target.settingLogout = (RelativeLayout) view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.setting_function_detail, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            // This view and the ones after it are bound only for clicks and are not kept in
            // fields; each passes itself to onViewClicked so its id selects the action.
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.setting_feedback, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.setting_update, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.back_button, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        ((View) finder.findRequiredView(source, R.id.qiu_ping_fen, "method 'onViewClicked'")).setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        return;
    }

    @Override
    public void reset(SettingActivity target) {
        // Only the three stored fields are cleared, so code in SettingActivity that reads them
        // after reset sees null.
        target.settingLocalVersion = null;
        target.activitySettingTwDownInWifiToggle = null;
        target.settingLogout = null;
        return;
    }
}
