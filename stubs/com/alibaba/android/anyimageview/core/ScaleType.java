/* Stand-in for the AnyImageView SDK's scale type (not served by any registry). The codes are the
   ones AnyImageViewParam.setScaleType takes and Fresco's actualImageScaleType attribute uses. */
package com.alibaba.android.anyimageview.core;

public enum ScaleType {
    NONE(-1), FIT_XY(0), FIT_START(1), FIT_CENTER(2), FIT_END(3), CENTER(4), CENTER_INSIDE(5),
    CENTER_CROP(6), FOCUS_CROP(7);

    public final int value;

    ScaleType(int value) {
        this.value = value;
    }
}
