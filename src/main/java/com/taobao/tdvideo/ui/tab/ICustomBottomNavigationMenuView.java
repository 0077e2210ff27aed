/*
 * Operations a navigation tab offers for its selection state, message badges and optional
 * function.
 */
package com.taobao.tdvideo.ui.tab;

/**
 * 选中接口
 */
public interface ICustomBottomNavigationMenuView {

    void setSelected();

    void setUnselected();

    void setMessageCount(int messageCount);

    void showRedPoint(boolean isShow);

    boolean hasFunctionView();
}
