package com.taobao.tdvideo.main.search;

/**
 * One course in a search response, with fields named to match the response keys fastjson maps onto
 * them. Most values are strings, including counts, price and the free flag.
 */
public class CourseQueryListViewItem {

    public String title;
    public String courseId;
    public String itemID;
    public String coursePic;
    public String sectionCount;
    public String chapterCount;
    public String price;
    public String orginalPrice;
    public String freeCourse;
    public String sellerNick;
    public String shopName;
    public int courseType;
    public int courseStatus;

}
