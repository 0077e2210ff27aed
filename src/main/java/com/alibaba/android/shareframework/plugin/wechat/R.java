package com.alibaba.android.shareframework.plugin.wechat;

public final class R {
    public static final class drawable {
        public static final int wechat_share_icon = com.taobao.tdvideo.R.drawable.wechat_share_icon;
        public static final int wechat_timeline_share_icon = com.taobao.tdvideo.R.drawable.wechat_timeline_share_icon;
    }
}
