package com.alibaba.android.shareframework.plugin.wechat;

public final class R {
    public static final class drawable {
        public static final int wechat_share_icon = 0x7f0203c9;
        public static final int wechat_timeline_share_icon = 0x7f0203ca;
    }
}
