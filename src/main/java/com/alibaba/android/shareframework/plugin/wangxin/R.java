package com.alibaba.android.shareframework.plugin.wangxin;

public final class R {
    public static final class drawable {
        public static final int wangxin_share_icon = com.taobao.tdvideo.R.drawable.wangxin_share_icon;
    }
}
