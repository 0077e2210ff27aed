/*
 * Holds shared constant strings; the private constructor stops instances.
 */
package com.taobao.tdvideo;

public final class TDConstants{

    private TDConstants(){}

    public static final String SETTING_DOWN_IN_WIFI = "setting_down_in_wifi";
}
