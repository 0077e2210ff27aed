package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The core auto-scrolling BannerView, taking lists of the home screen's BannerItem.
 */
public class BannerView extends com.taobao.tdvideo.core.ui.widget.BannerView {

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerView(Context context, Collection<? extends com.taobao.tdvideo.core.ui.widget.BannerItem> itemList, int screenWidth) {
        super(context, toList(itemList), screenWidth);
    }

    /**
     * Same as the core refreshBannerView; a null list leaves the pages as they are.
     */
    public void refreshBannerView(Collection<? extends com.taobao.tdvideo.core.ui.widget.BannerItem> items) {
        refreshBannerView(toList(items));
    }

    private static List<com.taobao.tdvideo.core.ui.widget.BannerItem> toList(
            Collection<? extends com.taobao.tdvideo.core.ui.widget.BannerItem> items) {
        return items == null ? null : new ArrayList<com.taobao.tdvideo.core.ui.widget.BannerItem>(items);
    }
}
