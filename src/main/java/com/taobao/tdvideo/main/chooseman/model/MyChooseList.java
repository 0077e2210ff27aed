/*
 * Holds one page of lecturer entries, with the page number kept next to the list.
 */
package com.taobao.tdvideo.main.chooseman.model;

import java.util.List;

public class MyChooseList {
    public int page;
    public List<MyLecturersItem> lecturers;
}
