/*
 * Key names for performance monitoring: a launch-time point, a load-time measure and the H5 page
 * module.
 */
package com.taobao.tdvideo.core.ui;

public interface Constants {

    public static final String MONITOR_POINT_LAUNCH_TIME = "launch_time";

    public static final String MONITOR_MEASURE_LAOD_TIME = "loadtime";

    public static final String MONITOR_MODULE_PAGE_H5 = "Page_H5";

}
