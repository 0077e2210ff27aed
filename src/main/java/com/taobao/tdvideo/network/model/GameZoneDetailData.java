package com.taobao.tdvideo.network.model;

import java.util.ArrayList;
import java.util.List;

/**
 * 游戏区划详情页model
 */
public class GameZoneDetailData {

    // 区划基本信息
    public GameZoneItem gameZoneItem = new GameZoneItem();
    // 区划组件信息
    public List<ComponentItem> componentItemList = new ArrayList<>();
}
