/*
 * Shows the about screen: create inflates its layout, fills the version label and hands this
 * activity to AboutUsClickListener on the close button; the other lifecycle hooks that
 * BaseActivity requires do nothing.
 */
package com.taobao.tdvideo.activity;

import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import com.taobao.tdvideo.R;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends BaseActivity {
    // 关闭按钮
    private Button closeButton;
    // 版本号
    private TextView versionText;

    @Override
    protected void create(Bundle savedInstanceState) {
        setContentView(R.layout.about_us_view);
        versionText = (TextView) findViewById(R.id.versionText);
        // The version value is shown with a "V" in front of it.
        versionText.setText("V" + TDvideoApplication.version);
        closeButton = (Button) findViewById(R.id.closeButton);
        closeButton.setOnClickListener(new AboutUsClickListener(this));
    }

    @Override
    public void destroy() {
    }

    @Override
    protected void pause() {
    }

    @Override
    protected void resume() {
    }

    @Override
    protected void stop() {
    }
}
