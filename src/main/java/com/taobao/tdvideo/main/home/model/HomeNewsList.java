package com.taobao.tdvideo.main.home.model;

import java.util.List;

/**
 * 首页最新动态列表的Model
 */
public class HomeNewsList {
    /**
     * 当前页
     */
    public String currentPage;
    /**
     * 列表数据
     */
    public List<HomeNewsItem> data;

    /**
     * 总页数
     */
    public String totalPage;
}
