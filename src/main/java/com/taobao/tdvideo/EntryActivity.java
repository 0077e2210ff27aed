/*
 * Routes each launch to one screen and then closes itself. When the launching intent carries a
 * non-empty data string, MainActivity starts with that string parsed as a URI. Otherwise
 * SplashActivity opens with no data.
 */
package com.taobao.tdvideo;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.mvvm.BaseActivity;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.splash.SplashActivity;

public class EntryActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        switchActivity();
        // Finishing right after starting the next screen keeps this entry screen off the back
        // stack.
        finish();
    }

    private void switchActivity() {
        Intent intent = this.getIntent();
        String url = intent.getDataString();
        if (!TextUtils.isEmpty(url)) {
            startMain(url);
        } else {
            startSplash();
        }
    }

    public void startMain(String url) {
        Intent intent = new Intent(this, MainActivity.class);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    public void startSplash() {
        Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
    }

}
