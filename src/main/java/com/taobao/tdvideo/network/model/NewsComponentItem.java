/*
 * News component for the zone tab: article cells with summary, pictures, action, time and a count,
 * plus a moreFeed flag.
 */
package com.taobao.tdvideo.network.model;

import java.util.List;

/**
 * 游戏区划tab页，资讯组件。
 */
public class NewsComponentItem extends ComponentItem {
    public boolean moreFeed;

    public List<NewsComponentCell> list;

    public static class NewsComponentCell {
        public String id;
        public String title;
        public String desc; // 资讯摘要
        public List<PicUrlItem> imgs;
        public String action;
        public String time;
        public int recount;
    }

    /**
     * Separate from MainNewsListData.PicUrlItem despite the same shape, so the two are not
     * interchangeable.
     */
    public static class PicUrlItem {
        public String url;
    }
}
