package com.taobao.tdvideo.core.external.utils;

import android.content.Context;

/**
 * Device identity under the names the older code uses; the values come from core.utils.DeviceUtils.
 */
public class DeviceUtils extends com.taobao.tdvideo.core.utils.DeviceUtils {

    public static String getModel() {
        return getDeviceModel();
    }

    public static String getImei(Context context) {
        return getIMEI(context);
    }

    public static String getImsi(Context context) {
        return getIMSI(context);
    }
}
