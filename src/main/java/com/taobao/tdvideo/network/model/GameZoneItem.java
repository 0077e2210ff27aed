/*
 * Data for one game zone: names and images, subscriber count, the current user's subscription
 * state and time, plus its tab component.
 */
package com.taobao.tdvideo.network.model;

/**
 * 游戏区划item基础model
 */
public class GameZoneItem {

    public String zoneName;
    public String icon;
    public String atmosphereImg; // 前trailer的氛围图。
    public String backgroundImg; // 区划背景图。
    public int subscribeCount;
    public boolean hasSubscribed;
    public String zoneId;
    public String comment;
    public long subscribeTime; // 发起订阅的时间。
    public FeaturesComponentItem tabComponent; // 分tab页的组件中包含的所有tab_item的信息。
}
