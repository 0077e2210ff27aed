/*
 * Zone list response: every zone, one zone's detail and a serverSort flag; both containers start
 * non-null.
 */
package com.taobao.tdvideo.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏区划列表和游戏区划详情信息
 */
public class GameZoneListData {

    // 区划列表
    public List<GameZoneItem> gameZoneItemList = new ArrayList<>();

    public GameZoneDetailData gameZoneDetailData = new GameZoneDetailData();

    public boolean serverSort; // 服务端排序。
}
