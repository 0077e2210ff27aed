/*
 * Adds no behaviour: each of the three constructors passes its arguments straight to the parent
 * empty-data view in the ui.widget package. The parent's answer-click listener therefore works
 * unchanged.
 */
package com.taobao.tdvideo.core.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * 问答空数据视图（新版本所用的名字），行为与 ui.widget.TDWDNoDataView 相同，
 * 包括其 OnClickAnwserListener。
 */
public class TDWDNoDataView extends com.taobao.tdvideo.ui.widget.TDWDNoDataView {

    public TDWDNoDataView(Context context) {
        super(context);
    }

    public TDWDNoDataView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TDWDNoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
