/*
 * One page of lecturers, with the page number it came from.
 */
package com.taobao.tdvideo.before.main.chooseman.model;

import com.taobao.tdvideo.core.model.DataModel;

import java.util.List;

public class MyChooseList extends DataModel {

    public int page;

    public List<MyLecturersItem> lecturers;
}
