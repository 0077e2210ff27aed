/*
 * One course row holding course details and section counts; both parts are created with the item,
 * so they start non-null with all their own fields null or zero.
 */
package com.taobao.tdvideo.main.course.model;

public class CourseListViewItem {
    // 课程信息
    public CourseInfo courseInfo = new CourseInfo();
    // 课程简要信息
    public CourseStatisticsInfo courseStatisticsInfo = new CourseStatisticsInfo();

    /**
     * Non-static inner class, so each instance belongs to an enclosing item.
     */
    public class CourseInfo {
        public String courseId;
        public String title;
        public String coursePic;
        public String price;
        public String orginalPrice;
        public String freeCourse;
        public String shopName;
        public String sellerNick;
        public String itemID;
        public int courseStatus;
        public int courseType;
    }

    public class CourseStatisticsInfo {
        // 章节数
        public String chapterCount;
        // 课时数
        public String sectionCount;
    }
}
