/*
 * News feed page: a list of article cells, each with timestamps, picture URLs, counters and
 * summary, plus a moreFeed flag.
 */
package com.taobao.tdvideo.network.model;

import java.util.List;

public class MainNewsListData {
    public List<MainNewsCell> list;
    public boolean moreFeed;

    public static class MainNewsCell {
        public String title;
        public String createTime;
        public String modifyTime;
        public String converUrl;
        public List<PicUrlItem> imgs;
        /**
         * These counters are strings, so parse them before any arithmetic.
         */
        public String commentCounter;
        public String favorCounter;
        public String summary;

    }

    public static class PicUrlItem {
        public String url;
    }


}
