/*
 * Holds the course items that one horizontal list row shows.
 */
package com.taobao.tdvideo.main.home.model;

import java.util.List;

public class HomeNewsToPlayList {
    /**
     * 课程列表组装类
     */
    public List<HomeCourseListViewItem> list;
}
