package milavan.share_dingtalk_plugin;

public final class R {
    public static final class string {
        public static final int app_name=0x7f070184;
    }
    public static final class drawable {
        public static final int dingtalk_share_icon =0x7f02025d;
    }
}
