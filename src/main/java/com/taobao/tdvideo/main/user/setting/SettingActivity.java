/*
 * Builds the settings screen through data binding and backs it with a SettingViewModel seeded from
 * the application's new-version flag. It also drives a wifi-only download toggle. Each change is
 * saved to the default shared preferences and rewrites the allowed network types on the
 * downloader's provider rows. Switching to wifi-only while on a non-wifi connection also pauses
 * all downloads.
 */
package com.taobao.tdvideo.main.user.setting;

import android.content.ContentValues;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.widget.CompoundButton;
import android.widget.ToggleButton;

import com.gary.android.downloader.Downloader;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;
import com.taobao.tdvideo.core.utils.NetWorkUtils;
import com.taobao.tdvideo.databinding.ActivitySettingBinding;

public class SettingActivity extends BaseActivity {

    private ActivitySettingBinding mSettingBinding;
    private SettingViewModel mSettingViewModel;
    private ToggleButton mDownInWifiToggle;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        mSettingBinding = DataBindingUtil.setContentView(this, R.layout.activity_setting);

        // Read once here, so a later change to the application flag is not seen until the screen
        // is created again.
        boolean hasNew = ((TDVideoApplication)getApplicationContext()).hasNewVersion;

        // The activity is passed as both the event service and the context, so the view model's
        // back action finishes this screen.
        mSettingViewModel = new SettingViewModel(this, this, hasNew);

        mSettingBinding.setViewModel(mSettingViewModel);

        mDownInWifiToggle = (ToggleButton) findViewById(R.id.activity_setting_tw_down_in_wifi_toggle);
        // Defaults to true, so on first launch the toggle starts checked.
        boolean isDownInWifi = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("setting_down_in_wifi", true);
        // Set before the listener is attached, so restoring the saved state does not trigger a
        // preference write or a provider update.
        mDownInWifiToggle.setChecked(isDownInWifi);
        mDownInWifiToggle.setOnCheckedChangeListener(new ToggleButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                PreferenceManager.getDefaultSharedPreferences(SettingActivity.this).edit().putBoolean("setting_down_in_wifi", isChecked).apply();
                ContentValues values = new ContentValues();
                if(isChecked){
                    // wifi only
                    values.put("allowed_network_types", Integer.valueOf(2));
                    // Pauses only when a connection exists and it is not wifi; when offline,
                    // nothing is paused.
                    if(NetWorkUtils.isNetworkAvailable(SettingActivity.this)&& !NetWorkUtils.isWifi(SettingActivity.this)) {
                        Downloader.getInstance(SettingActivity.this).pauseDownloadAll();
                    }
                } else {
                    // wifi and mobile
                    values.put("allowed_network_types", Integer.valueOf(3));
                }
                // Only rows whose status is not 200 get the new network rule; rows at 200 keep
                // their value.
                SettingActivity.this.getContentResolver().update(Downloader.getConfiguration(SettingActivity.this).getProviderContentUri(), values, "status != ?", new String[]{String.valueOf(200)});
            }
        });
    }
}
