package milavan.share_dingtalk_plugin;

public final class R {
    public static final class string {
        public static final int app_name = com.taobao.tdvideo.R.string.app_name;
    }
    public static final class drawable {
        public static final int dingtalk_share_icon = com.taobao.tdvideo.R.drawable.dingtalk_share_icon;
    }
}
