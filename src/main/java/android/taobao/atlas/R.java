package android.taobao.atlas;

public final class R {

    public final static class drawable {
        public final static int atlas_waitview = 2130838054;
    }

    public final static class layout {
        public static final int atlas_progress = 2130968802;
    }

    public final static class id {
        public static final int at_circularProgress = 2131559306;
        public static final int at_progressText = 2131559307;
    }

    public final static class style {
        public static final int atlas_default_dialog = 2131296739;
    }
}
