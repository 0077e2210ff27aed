/*
 * One page of a course-list reply, with its paging values kept as strings.
 */
package com.taobao.tdvideo.main.course.model;

import java.util.List;

public class CourseList {
    public List<CourseListViewItem> courses;
    public String hasNextPage;
    public String page;
    public String sum;
}
