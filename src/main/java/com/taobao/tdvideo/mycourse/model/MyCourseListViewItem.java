/*
 * Plain data holder for one my-course list row; MyCourseItemViewHolder reads itemPicUrl and hands
 * the whole object to its view model.
 */
package com.taobao.tdvideo.mycourse.model;

public class MyCourseListViewItem {
    /** 标题 */
    public String courseTitle;

    /** 课程更新数字文字显示 */
    public String update;

    /** 课程图片URL */
    public String itemPicUrl;

    /** 课程ID */
    public String courseId;
    
    /** 发送消息 */
    public boolean sendMsg;

    /** 是否显示消息提醒 */
    public boolean displaySmsRemind;
}
