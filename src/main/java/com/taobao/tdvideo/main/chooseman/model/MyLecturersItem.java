/*
 * Plain data holder for one lecturer entry, carrying display text, a photo reference and a boolean
 * choice flag.
 */
package com.taobao.tdvideo.main.chooseman.model;

public class MyLecturersItem {
    public String id;
    public String name;
    public String photo;

    /**
     * 讲师简介
     */
    public String introduction;
    public String courseCategories;
    public boolean isChoose;
}
