/*
 * Adds no behaviour: both constructors pass straight to the parent mask view in the ui.widget
 * package, so the same view can be used under this package's name.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 加载中/出错遮罩（新版本各页面所用的名字），行为与 ui.widget.NoDataMaskView 相同。
 */
public class NoDataMaskView extends com.taobao.tdvideo.ui.widget.NoDataMaskView {

    public NoDataMaskView(Context context) {
        super(context);
    }

    public NoDataMaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
