/*
 * Holds the action keys, process name, page addresses, monitoring names and job ids that
 * TDVideoInitConfig and other code share. The action keys, process name and INIT_* ids are
 * protected, so only this package and subclasses can use them.
 */
package com.taobao.tdvideo;

public class TDVideoInitConstant {

    /**
     * App Init Action
     */
    protected static final String APP_FIRST_INIT_ACTION = "app_first_init_action";
    /**
     * These action keys name the two flows; initAppByScheduler uses the same key both to register
     * a flow and to execute it.
     */
    protected static final String APP_SECOND_INIT_ACTION = "app_second_init_action";

    protected static final String APP_INIT_ACTION = "app_init_action";

    /**
     * 主进程名
     */
    protected static final String APP_PROCESS_NAME = "com.taobao.tdvideo";

    /**----FragmentTag-------*/
    public static final String FRAGMENT_HOME = "https://market.m.taobao.com/markets/daxue/h5/index";
    /**
     * Page addresses opened as fixed strings, unlike the detail prefixes, which need an id
     * appended.
     */
    public static final String FRAGMENT_SEARCH = "https://market.m.taobao.com/markets/daxue/wb-byxd-newtms-two";
    public static final String FRAGMENT_WENDAO = "http://market.m.taobao.com/markets/daxue/askindex?wh_ttid=phone";
    /**
     * ask问答分享给小伙伴页面
     */
    public static final String SHARE_WENDAO_URL = "https://market.m.taobao.com/markets/daxue/ask/detail/share?wh_ttid=phone";

    /**
     * 问答“我的”页面
     */
    public static final String WENDA_DETAIL ="https://market.m.taobao.com/markets/daxue/ask/my/answer?wh_ttid=phone";
    /**
     * 课程搜索页
     */
    public static final String FRAGMENT_SEATCH_COURSE = "https://market.m.taobao.com/markets/daxue/search/list";
    public static final String FRAGMENT_COURSE = "https://market.m.taobao.com/markets/daxue/tuwen-h5-home";
    public static final String FRAGMENT_MYCOURSE = "https://market.m.taobao.com/markets/daxue/my/course";

    /**--Monitor---*/
    public static final String MONITOR_MODULE_PAGE_MAIN = "Page_Main";
    /**
     * Module, point and measure names that initMonitor registers with AppMonitor; every registered
     * point uses MONITOR_MEASURE_LAOD_TIME as its only measure.
     */
    public static final String MONITOR_MODULE_PAGE_MY_COURSE = "Page_MyCourse";

    public static final String MONITOR_POINT_LAUNCH_TIME = "launch_time";

    public static final String MONITOR_MEASURE_LAOD_TIME = "loadtime";

    /**
     * init config
     */
    protected static final int INIT_SECURITY            = 1;
    /**
     * Job ids, starting with INIT_SECURITY above, that createInitJob switches on. They must stay
     * distinct, because duplicate case labels in that switch would not compile.
     */
    protected static final int INIT_MTOP                = 2;
    protected static final int INIT_LOGIN               = 3;
    protected static final int INIT_WINDVANE            = 4;
    protected static final int INIT_USERTRACK           = 5;
    protected static final int INIT_ANYNETWORK          = 6;
    protected static final int INIT_UPDATE              = 7;
    protected static final int INIT_AGOO                = 8;
    protected static final int INIT_ANY_IMAGE_VIEW      = 9;

    protected static final int INIT_MONITOR             = 10;

    /**
     * Selects initDownloader, which is added to the first flow.
     */
    protected static final int INIT_DOWNLOADER          = 11;

    protected static final int INIT_OPENIM              = 12;

    /**
     * 用户角色
     */
    public static final String USER_ROLE = "userrole";



}
