package com.taobao.tdvideo.ui;

/**
 * Monitor names: H5 page module, load-time measure and launch-time point.
 */
public interface Constants {

    // Monitor 模块
    String MONITOR_MODULE_PAGE_H5 = "Page_H5";

    // Monitor Measure
    String MONITOR_MEASURE_LAOD_TIME = "loadtime";

    // Monitor Point
    String MONITOR_POINT_LAUNCH_TIME = "launch_time";
}
