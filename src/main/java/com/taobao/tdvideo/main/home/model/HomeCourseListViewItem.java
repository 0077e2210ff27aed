/*
 * Holds one row of the latest-course list. The isLive flag switches the row between red and grey
 * badges, and the nested course and live-time details are created eagerly, so a new item never has
 * null sub-objects.
 */
package com.taobao.tdvideo.main.home.model;

/**
 * 最新课程列表的Model
 */
public class HomeCourseListViewItem {
    public boolean isLive;
    public class CourseInfo {
        public String appId;
        public String courseId;
        public String coursePic;
        public String courseStatus;
        public String orginalPrice;
        public String price;
        public String sellerId;
        public String sellerNick;
        public String title;
        public String freeCourse;
    }

    public CourseInfo courseInfo = new CourseInfo();

    public class CourseLiveInfo {
        public String currentOrNextLiveEndTime;
        public String currentOrNextLiveStartTime;

    }
    public CourseLiveInfo courseLiveInfo = new CourseLiveInfo();
}
