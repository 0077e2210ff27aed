/*
 * Component whose list entries are image-plus-action cells from ComponentItem.
 */
package com.taobao.tdvideo.network.model;

import java.util.List;

/**
 * 游戏区划Tab页，组件2：猜你喜欢的组件。
 */
public class ReCommendComponentItem extends ComponentItem {
    public List<BaseImgComponentCell> list;
}
