/* Stand-in for the AnyImageView SDK's Utils (not served by any registry): maps the int scale
   type codes of Fresco's actualImageScaleType attribute (-1 none, 0 fitXY .. 7 focusCrop) to
   Fresco scale types; unknown codes give null. */
package com.alibaba.android.anyimageview;

import com.facebook.drawee.drawable.ScalingUtils;

public final class Utils {
    private Utils() {
    }

    public static ScalingUtils.ScaleType convert2FrescoScaleType(int scaleType) {
        switch (scaleType) {
            case 0:
                return ScalingUtils.ScaleType.FIT_XY;
            case 1:
                return ScalingUtils.ScaleType.FIT_START;
            case 2:
                return ScalingUtils.ScaleType.FIT_CENTER;
            case 3:
                return ScalingUtils.ScaleType.FIT_END;
            case 4:
                return ScalingUtils.ScaleType.CENTER;
            case 5:
                return ScalingUtils.ScaleType.CENTER_INSIDE;
            case 6:
                return ScalingUtils.ScaleType.CENTER_CROP;
            case 7:
                return ScalingUtils.ScaleType.FOCUS_CROP;
            default:
                return null;
        }
    }
}
