/*
 * Contract for a presenter that loads data into a given GirdMenuView.
 */
package com.taobao.tdvideo.ui.girdmuenview;

public interface IGirdMenuPresenter {

    void loadData(GirdMenuView girdMenuView);
}
