/*
 * A frame that only inflates a fixed head layout into itself and has no behaviour of its own.
 */
package com.taobao.tdvideo.video.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.taobao.tdvideo.video.R;

public class RecylceLoadHeadView extends FrameLayout {

    /**
     * The shorter constructors chain to the three-argument one, so initView runs exactly once
     * whichever is used; null attrs and 0 mean no XML attributes and no default style attribute.
     */
    public RecylceLoadHeadView(@NonNull Context context) {
        this(context, null);
    }

    public RecylceLoadHeadView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecylceLoadHeadView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.taolive_recylce_head_view, this);
    }
}
