/*
 * Hosts the keyword search screen. It reads an optional keyword from the launching intent and
 * hands it to a TDSearchFragment, which shows the results in a web view. The Back key is routed
 * through that web view's history before the activity closes.
 */
package com.taobao.tdvideo.main.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.common.ui.activity.BaseActivity;

public class CourseSearchActivity extends BaseActivity {
    private TDSearchFragment courseFragment;
    public String courseKeyWord;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        courseKeyWord = getIntent().getStringExtra("courseKeyWord");
        // A missing or empty extra becomes an empty string, so setKeyWord always gets a non-null
        // value and appends a search parameter with nothing after the equals sign.
        if(TextUtils.isEmpty(courseKeyWord)){
            courseKeyWord = "";
        }
        courseFragment = (TDSearchFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        if (courseFragment == null) courseFragment = new TDSearchFragment();
        // The keyword must be set before the fragment's view is created, because onCreateView
        // loads the URL that setKeyWord extends.
        courseFragment.setKeyWord(courseKeyWord);
        setContentView(R.layout.activity_search);
        if (!courseFragment.isAdded()) {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, courseFragment).commit();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean res;
        // The Back key steps back through the web view's history first and finishes the activity
        // only when there is no earlier page.
        if(keyCode == KeyEvent.KEYCODE_BACK){
            if(courseFragment.getWebView().canGoBack()){
                courseFragment.getWebView().goBack();
            } else {
                finish();
            }
            res = true;
        } else {
            res = super.onKeyDown(keyCode, event);
        }
        return res;
    }
}
