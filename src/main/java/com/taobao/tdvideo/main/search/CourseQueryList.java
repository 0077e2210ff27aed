/*
 * Response shape for the course search query, filled in by fastjson.
 */
package com.taobao.tdvideo.main.search;

import java.util.List;

public class CourseQueryList {

    public String rtn;
    public String pageCount;
    public String total;
    public List<CourseQueryListViewItem> courseList;

}
