/*
 * Live-stream component: each cell carries room id, stream URL, viewer count, heat and anchor
 * details.
 */
package com.taobao.tdvideo.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏区划tab页面，组件3：直播
 */
public class LiveComponentItem extends ComponentItem {

    /**
     * Starts as an empty list, unlike the list fields of the other component types, which start
     * null.
     */
    public List<LiveComponentCell> list = new ArrayList<>();

    public static class LiveComponentCell {
        public String title;
        public String img;
        public String action;
        public long roomId; // 直播间Id
        public String liveUrl;
        public long onlines;    // 在线人数
        public float hotDegree; // 热度
        public int liveStudioId;
        public String anchorName; // 主播名。
        public String anchorUrl; // 主播头像。
        public long anchorId;
        public String showId;
    }
}
