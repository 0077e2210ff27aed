/*
 * Common fields of a zone tab component: a title, a "more" link title and action, and a
 * componentType code from ComponentType, plus two shared cell shapes.
 */
package com.taobao.tdvideo.network.model;

public class ComponentItem {

    public String title;
    public String hasMoreTitle; // 更多的标题
    public String hasMoreAction; // 更多的事件动作。
    public int componentType;

    public interface ComponentType {

        // 组件类型。
        int FEATURES = 1;
        int RECOMMEND = 2;
        int LIVE_VIDEO = 3;
        int NEWS = 4;

    }

    public static class BaseTitleComponentCell {
        public String title;
        public String action;
    }

    public static class BaseImgComponentCell {
        public String img;
        public String action;
    }

}
