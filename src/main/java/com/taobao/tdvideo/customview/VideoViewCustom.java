/*
 * A VideoView whose measured size is whatever setDimensions last stored, ignoring the parent's
 * measure specs; until it is set, the view measures 0 by 0.
 */
package com.taobao.tdvideo.customview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewCustom extends VideoView {

    private int height = 0;
    private int width = 0;

    public VideoViewCustom(Context context) {
        super(context);
    }

    public VideoViewCustom(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VideoViewCustom(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // setDimensions does not request a layout, so a new size shows only at the next measure
        // pass.
        setMeasuredDimension(width, height);
    }

    public void setDimensions(int width, int height) {
        this.height = height;
        this.width = width;
    }

}
