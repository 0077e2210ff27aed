/*
 * Support-library FragmentTabHost with its two constructors passed straight through, so layouts
 * can name this type; it adds no behavior.
 */
package com.taobao.tdvideo.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The main screen's tab host type.
 */
public class FragmentTabHost extends android.support.v4.app.FragmentTabHost {

    public FragmentTabHost(Context context) {
        super(context);
    }

    public FragmentTabHost(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
