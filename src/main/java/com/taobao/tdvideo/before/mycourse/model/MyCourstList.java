/*
 * Data holder that pairs a course count, kept as a string, with the list of course rows.
 */
package com.taobao.tdvideo.before.mycourse.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

public class MyCourstList extends DataModel {
    public String myCourseCount;
    public List<MyCourseListViewItem> courseList;
}
