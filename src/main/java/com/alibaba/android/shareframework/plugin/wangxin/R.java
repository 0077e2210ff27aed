package com.alibaba.android.shareframework.plugin.wangxin;

public final class R {
    public static final class drawable {
        public static final int wangxin_share_icon = 0x7f0203c8;
    }
}
