/*
 * Result of a subscribe call for one zone, with its time.
 */
package com.taobao.tdvideo.network.model;

/**
 * 游戏区划订阅信息
 */
public class GameZoneSubscribeData {
    public String zoneId;
    public boolean result;
    public long time; // 订阅时间的时间戳。
}
