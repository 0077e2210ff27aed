/*
 * Groups the event payload classes for the live screens; the private constructor keeps the holder
 * itself from being created.
 */
package com.taobao.tdvideo.video.event;

public class LiveEventManager {


    private LiveEventManager() {}

    /**
     * 关闭课程列表事件
     */
    public static class CloseCourseListEvent {

    }

    /**
     * 顶部和底部工具栏切换事件
     */
    public static class TopBottomToggleEvent {
        public boolean isShow;

        public TopBottomToggleEvent(boolean isShow) {
            this.isShow = isShow;
        }
    }
}
