/*
 * Holds one latest-news row. isHeader marks a title-bar row, and converUrl carries one or more
 * comma-separated image paths.
 */
package com.taobao.tdvideo.main.home.model;

/**
 * 首页最新动态的ITEM的Model
 */
public class HomeNewsItem {
    public String converUrl;
    public String favorCounter;
    public String id;
    public String pvCounter;
    public String summary;
    public String title;
    public User user;
    public class User {
        public String nick;
        public String uicNick;
    }

    public boolean isHeader;
}
