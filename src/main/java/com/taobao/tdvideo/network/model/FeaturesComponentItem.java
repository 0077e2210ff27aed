/*
 * Component whose list entries are title-plus-action cells from ComponentItem.
 */
package com.taobao.tdvideo.network.model;

import java.util.List;

/**
 * 游戏区划TAB页，组件1：精选
 */
public class FeaturesComponentItem extends ComponentItem {

    public List<BaseTitleComponentCell> list;
}
