package com.alibaba.android.shareframework.plugin.qq;

public final class R {
    public static final class drawable {
        public static final int share_icon = com.taobao.tdvideo.R.drawable.qq_share;
    }
}
