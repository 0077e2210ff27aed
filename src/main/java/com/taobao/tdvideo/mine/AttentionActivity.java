/*
 * Shows the activity_attention layout as the screen behind the mine page's follow entry, and
 * returns a fixed page name from the fixPageName override of TDBaseActivity.
 */
package com.taobao.tdvideo.mine;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;

/**
*@ClassName AttentionActivity
*@Description 我的页面->"关注"入口
*/
public class AttentionActivity extends TDBaseActivity
{
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_attention);
    }


    @Override
    protected String fixPageName()
    {
        return "page_guanzhu";
    }

}
