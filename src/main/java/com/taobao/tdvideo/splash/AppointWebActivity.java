/*
 * Hosts a TDWebViewFragment that loads the URL from the "webUrl" intent extra, adding it into the
 * fragment_search container of the search layout it reuses.
 */
package com.taobao.tdvideo.splash;

import android.os.Bundle;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;

public class AppointWebActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String webUrl = getIntent().getStringExtra("webUrl");
        TDWebViewFragment courseFragment = new TDWebViewFragment();
        // The URL must be set before the commit, since the fragment reads it once when its view is
        // created.
        courseFragment.setUrl(webUrl);
        setContentView(R.layout.activity_search);
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, courseFragment).commit();
    }
}
