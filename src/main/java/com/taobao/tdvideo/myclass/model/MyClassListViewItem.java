/*
 * Plain holder for one class row's name, image URL and times text.
 */
package com.taobao.tdvideo.myclass.model;

public class MyClassListViewItem {
    public String className;
    public String imgUrl;
    public String times;

}
