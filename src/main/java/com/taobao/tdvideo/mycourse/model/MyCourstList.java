/*
 * Holds a course count as a string and the list of course items.
 */
package com.taobao.tdvideo.mycourse.model;

import java.util.List;

public class MyCourstList {
    public String myCourseCount;
    public List<MyCourseListViewItem> courseList;
}
