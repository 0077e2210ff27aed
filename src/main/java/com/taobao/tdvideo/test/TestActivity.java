/*
 * A debug screen whose handlers each open a fixed Weex-style URL through RouterHelper, either as a
 * direct script link or as a page carrying the script in a _wx_tpl query parameter. The last
 * handler is named as a crash test.
 */
package com.taobao.tdvideo.test;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class TestActivity extends TDBaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    /**
     * Opens the script URL directly, with wh_weex=true and hidenavbar=true in the query. The view
     * argument is not read, here or in the other handlers.
     */
    public void weexTest1(View view){
        RouterHelper.openUrl(this, "http://static.example/learn/app/weex/search/0.0.1/search.js?hidenavbar=true&wh_weex=true");
    }

    /**
     * Opens a page URL whose _wx_tpl parameter holds the same script path, percent-encoded.
     */
    public void weexTest2(View view){
        RouterHelper.openUrl(this, "https://www.baidu.com/?hidenavbar=true&_wx_tpl=http%3A%2F%2Fstatic.example%2Flearn%2Fapp%2Fweex%2Fsearch%2F0.0.1%2Fsearch.js");
    }

    /**
     * Same as weexTest1, except that the script path ends in ".jsxx" rather than ".js".
     */
    public void weexTest3(View view){
        RouterHelper.openUrl(this, "http://static.example/learn/app/weex/search/0.0.1/search.jsxx?hidenavbar=true&wh_weex=true");
    }

    /**
     * Same as weexTest2, but the encoded template path ends in ".jsxx".
     */
    public void weexTest4(View view){
        RouterHelper.openUrl(this, "https://www.baidu.com/?hidenavbar=true&_wx_tpl=http%3A%2F%2Fstatic.example%2Flearn%2Fapp%2Fweex%2Fsearch%2F0.0.1%2Fsearch.jsxx");
    }

    /**
     * Same URL as weexTest2, but routed through openScheme instead of openUrl.
     */
    public void weexTest5(View view){
        RouterHelper.openScheme(this, "https://www.baidu.com/?hidenavbar=true&_wx_tpl=http%3A%2F%2Fstatic.example%2Flearn%2Fapp%2Fweex%2Fsearch%2F0.0.1%2Fsearch.js");
    }

    public void testCrash6(View view){
        List<String> strings = new ArrayList<>();
        strings = null;
        if(strings.size() == 0){
            ToastUtils.show(this, "修复成功～");
        }
    }
}
