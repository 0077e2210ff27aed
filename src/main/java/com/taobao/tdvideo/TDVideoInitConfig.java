/*
 * Builds and starts the app's startup sequence. initAppByScheduler stores the Application and its
 * context and registers a global service proxy. It then wraps numeric job ids into scheduler jobs,
 * groups them into two named flows, registers both with InitScheduler and executes the first
 * before the second. When a job runs, it switches on its captured id and calls one init method,
 * which reads the shared mContext and mApplication fields along with EnvConfig properties and
 * UserLogin state. Every job uses a selector that accepts only the main process, and the WindVane
 * job also sets up Weex, routing, display metrics, uploads and VideoConfig through
 * initWeexAndLive.
 */
package com.taobao.tdvideo;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.ModuleConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.taobao.windvane.util.TaoLog;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.android.anyimageview.AnyImageViewManager;
import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.alibaba.android.initscheduler.InitFlow;
import com.alibaba.android.initscheduler.InitScheduler;
import com.alibaba.android.initscheduler.InitStatus;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.android.update4mtl.Update4MTL;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.gary.android.downloader.DownloadService;
import com.taobao.accs.ACCSManager;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.tdvideo.before.webview.jsbridge.UploadServiceModule;
import com.taobao.tdvideo.bridge.RouterHelperImpl;
import com.taobao.tdvideo.core.GlobalServiceProxy;
import com.taobao.tdvideo.core.aliweex.TBUWeexResultModule;
import com.taobao.tdvideo.core.aliweex.TBWXNavBarAdapter;
import com.taobao.tdvideo.core.aliweex.TBWeexVideoComponent;
import com.taobao.tdvideo.core.aliweex.TMWXConfigAdapter;
import com.taobao.tdvideo.core.aliweex.chart.LineChartComponent;
import com.taobao.tdvideo.core.aliweex.chart.PieChartComponent;
import com.taobao.tdvideo.core.envconfig.EnvConfig;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.oss.UploadManagerCompat;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.tlog.AccsLTogService;
import com.taobao.tdvideo.core.utils.Analytics;
import com.taobao.tdvideo.core.utils.DeviceUtils;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.windvane.Base;
import com.taobao.tdvideo.video.VideoConfig;
import com.taobao.tdvideo.webview.jsbridge.DXLoginModule;
import com.taobao.tdvideo.webview.jsbridge.DXRouterModule;
import com.taobao.tdvideo.webview.jsbridge.DXSearchModule;
import com.taobao.tdvideo.webview.jsbridge.DXShareModule;
import com.taobao.tdvideo.webview.jsbridge.DXTaoDaUa;
import com.taobao.tdvideo.webview.jsbridge.TBUWVRouter;
import com.taobao.tdvideo.webview.jsbridge.WVDownloader;
import com.taobao.tdvideo.weex.compontent.RichText;
import com.taobao.tdvideo.weex.module.AppInfoModule;
import com.taobao.tdvideo.windvane.TDWVUrlFilter;
import com.taobao.tdvideo.windvane.WVUserTrack;
import com.taobao.weex.WXSDKEngine;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.global.SwitchConfig;
import mtopsdk.mtop.intf.Mtop;

public class TDVideoInitConfig {
    /**
     * Group name passed to Update4MTL.init in initUpdate; nothing else in this class reads it.
     */
    private static final String APP_GROUP = "taoweike4android";
    /**
     * Shared by every job in both flows, so each job is limited to a process whose name equals
     * APP_PROCESS_NAME exactly. A null process name would throw NullPointerException, because
     * equals is called on the argument.
     */
    private static IProcessSelector MAIN_PRO_SELECTOR = new IProcessSelector(){
        @Override
        public boolean isSelectedProcess(String currentProcessName) {
            return currentProcessName.equals(TDVideoInitConstant.APP_PROCESS_NAME); // 主进程
        }
    };

    /**
     * Created lazily by getInstance and then reused, so the two fields below are shared by every
     * caller.
     */
    private static TDVideoInitConfig sInstance;

    /**
     * Application context, set in initAppByScheduler and read by most init methods; it stays null
     * until that method runs, so no job may execute before it.
     */
    private Context mContext;
    /**
     * Set together with mContext; initUserTrack, initMonitor, and the Weex and VideoConfig setup
     * need the Application itself rather than its context.
     */
    private Application mApplication;
    /**
     * Creates the instance on the first call; every later call returns that same object.
     */
    public static TDVideoInitConfig getInstance() {
        if (sInstance == null) {
            sInstance = new TDVideoInitConfig();
        }
        return sInstance;
    }

    /**
     * Order matters here. Both fields are assigned first because every job body reads them, and
     * the service proxy is registered before any flow runs. Both flows then go into one map keyed
     * by action name, are registered together, and execute is called for the first action before
     * the second.
     */
    protected void initAppByScheduler(Application application) {
        mApplication      = application;
        mContext        = application.getApplicationContext();
        ServiceProxyFactory.registerProxy(new GlobalServiceProxy(application));

        HashMap<String, InitFlow> flows = new HashMap<String, InitFlow>();
        InitFlow firstFlow = new InitFlow();
        // 包初始化
        IInitJob initSecurity        = createInitJob(TDVideoInitConstant.INIT_SECURITY);
        IInitJob iInitAnyNetwork            = createInitJob(TDVideoInitConstant.INIT_ANYNETWORK);
        IInitJob iInitUserTrack             = createInitJob(TDVideoInitConstant.INIT_USERTRACK);
        IInitJob iInitMonitor               = createInitJob(TDVideoInitConstant.INIT_MONITOR);
        IInitJob iInitAnyImageView          = createInitJob(TDVideoInitConstant.INIT_ANY_IMAGE_VIEW);
        IInitJob iInitDownloader            = createInitJob(TDVideoInitConstant.INIT_DOWNLOADER);
        createInitJob(TDVideoInitConstant.INIT_OPENIM);

        // All six first-flow jobs pass INIT_SECURITY, whose value is 1, as the first argument,
        // matching the literal 1 the second flow uses. They also share the same selector and the
        // trailing true and 0.
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "security", initSecurity, MAIN_PRO_SELECTOR, true, 0);
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "anynetwork", iInitAnyNetwork, MAIN_PRO_SELECTOR, true, 0);
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "usertrack", iInitUserTrack, MAIN_PRO_SELECTOR, true, 0);
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "monitor",iInitMonitor,MAIN_PRO_SELECTOR,true,0);
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "anyimageview",iInitAnyImageView,MAIN_PRO_SELECTOR,true,0);
        firstFlow.addInitJob(TDVideoInitConstant.INIT_SECURITY, "downloader",iInitDownloader,MAIN_PRO_SELECTOR,true,0);

        // The key stored here is the same one later passed to InitScheduler.execute to run this
        // flow.
        flows.put(TDVideoInitConstant.APP_FIRST_INIT_ACTION, firstFlow);

        // Second flow: login, WindVane (which also runs initWeexAndLive), Agoo with ACCS, and the
        // update check.
        InitFlow secondFlow = new InitFlow();
        IInitJob iInitLogin                 = createInitJob(TDVideoInitConstant.INIT_LOGIN);
        IInitJob iInitWindVane              = createInitJob(TDVideoInitConstant.INIT_WINDVANE);
        IInitJob iInitAgoo                  = createInitJob(TDVideoInitConstant.INIT_AGOO);
        IInitJob iInitUpdate                = createInitJob(TDVideoInitConstant.INIT_UPDATE);

        // 包初始化
        secondFlow.addInitJob(1, "login", iInitLogin, MAIN_PRO_SELECTOR, true, 0);
        // windVane is the only job in either flow added with false as the fifth argument; all the
        // others pass true.
        secondFlow.addInitJob(1, "windVane", iInitWindVane, MAIN_PRO_SELECTOR, false, 0);
        secondFlow.addInitJob(1, "agoo", iInitAgoo, MAIN_PRO_SELECTOR, true, 0);
        secondFlow.addInitJob(1, "update", iInitUpdate, MAIN_PRO_SELECTOR, true, 0);

        flows.put(TDVideoInitConstant.APP_SECOND_INIT_ACTION,secondFlow);

        // 统一注册
        InitScheduler.registerInitFlow(flows);
        // 统一运行
            InitScheduler.execute(TDVideoInitConstant.APP_FIRST_INIT_ACTION);
            // Called after execute for the first action, so first-flow jobs such as security and
            // AnyNetwork are submitted before login, WindVane, Agoo and update.
            InitScheduler.execute(TDVideoInitConstant.APP_SECOND_INIT_ACTION);

        // 判断第二批是否已初始化

            if(InitScheduler.getStatus(TDVideoInitConstant.APP_SECOND_INIT_ACTION) == InitStatus.INITED){
            }

    }


    /**
     * Wraps a job id in an IInitJob whose execute ignores actionName and picks the init method
     * from the captured jobId alone. Ids with no case fall to default and give a job that does
     * nothing. For example, createInitJob(6) yields a job that runs initAnyNetWork.
     */
    private IInitJob createInitJob(final int jobId) {
        IInitJob initJob = new IInitJob() {
            @Override
            public void execute(String actionName) {
                // The case labels must be compile-time constants, which the INIT_* fields are;
                // jobId is final so the anonymous class can capture it.
                switch (jobId) {
                    case TDVideoInitConstant.INIT_SECURITY:
                        initSecurity();
                        break;
                    case TDVideoInitConstant.INIT_LOGIN:
                        initLogin();
                        break;
                    case TDVideoInitConstant.INIT_WINDVANE:
                        initWindVane();
                        break;
                    case TDVideoInitConstant.INIT_USERTRACK:
                        initUserTrack();
                        break;
                    case TDVideoInitConstant.INIT_ANYNETWORK:
                        initAnyNetWork();
                        break;
                    case TDVideoInitConstant.INIT_AGOO:
                        initAgooAndMsgCenterManager();
                        break;
                    case TDVideoInitConstant.INIT_UPDATE:
                        initUpdate();
                        break;
                    case TDVideoInitConstant.INIT_ANY_IMAGE_VIEW:
                        initAnyImageView();
                        break;
                    case TDVideoInitConstant.INIT_MONITOR:
                        initMonitor();
                        break;
                    case TDVideoInitConstant.INIT_DOWNLOADER:
                        initDownloader();
                        break;
                    default:
                        break;
                }

            }
        };
        return initJob;
    }

    
    /**
     * Any Exception from the security initializer is printed and dropped, so the job returns
     * normally and does not stop the flow.
     */
    public void initSecurity() {
        try {
            SecurityGuardManager.getInitializer().initialize(mContext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Starts analytics with the app key and channel from EnvConfig. In debug builds it also turns
     * on analytics debug output and turns off the analytics crash handler.
     */
    private void initUserTrack() {
        Analytics.init(mApplication, EnvConfig.EnvProperties().getAppKey(), EnvConfig.EnvProperties().getChannel());
        if (EnvConfig.EnvProperties().isDebug()) {
            Analytics.turnOnDebug();
        }
        if(EnvConfig.EnvProperties().isDebug()) {
            Analytics.turnOffCrashHandler();
        }
    }

    /**
     * Delegates to UserLogin, whose sid, user id and login state are read later by the Agoo job
     * and by the VideoConfig login strategy.
     */
    public void initLogin() {
            UserLogin.initLogin();
    }
    /**
     * Configures the Mtop and AnyNetwork stack from EnvConfig, installs the AllInOne service, and
     * then turns the SPDY switches off. Debug builds also enable Mtop SDK debug logging.
     */
    public void initAnyNetWork() {
        if (EnvConfig.EnvProperties().isDebug()) {
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }


            // Key index by environment: 0 for release, 1 for pre-release, 2 for daily. Daily is
            // tested first, so if both checks were true the index would be 2; if neither is true
            // it stays 0.
            int keyIndex = 0;// release
            if(EnvConfig.isDaily()) {
                keyIndex = 2;// daily
            } else if (EnvConfig.isPreRelease()){
                keyIndex = 1;// preEnv
            }
            // The computed keyIndex goes in as the second argument; the first is fixed at 0.
            Mtop.setAppKeyIndex(0, keyIndex);

            // Fills the AnyNetwork config in place through chained setters. It sets the debug
            // flag, environment, version, device IMEI and IMSI, ttid, and the sid and ecode that
            // UserLogin holds when this job runs.
            ANConfig config = AnyNetworkManager.getConfig()
                    .setDebug(EnvConfig.EnvProperties().isDebug())
                    .setNetworkMtopEnvironment(EnvConfig.EnvProperties().getAnyNetworkEnv())
                    .setNetworkMtopAppVersion(EnvConfig.EnvProperties().getVersion())
                    .setNetworkMtopImei(DeviceUtils.getIMEI(mContext))
                    .setNetworkMtopImsi(DeviceUtils.getIMSI(mContext))
                    .setNetworkMtopTtid(EnvConfig.EnvProperties().getTtid())
                    .setNetworkMtopSid(UserLogin.getSid())
                    .setNetworkMtopEcode(UserLogin.getEcode());
            // Installed under the name "AllInOne", the same name initUpdate passes to Update4MTL
            // along with its own new AllInOneANService.
            AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne",
                    new AllInOneANService(mContext));

        // 关闭SPDY
        SwitchConfig.getInstance().setGlobalSpdySslSwitchOpen(false);
        // Both the SPDY SSL switch and the plain SPDY switch are turned off, after the network
        // service has been installed.
        SwitchConfig.getInstance().setGlobalSpdySwitchOpen(false);
    }
    /**
     * Sets up the WindVane web container: logging in debug builds, environment mode, config
     * update, URL interception, the JS bridge and its plugins. It ends by calling initWeexAndLive,
     * so Weex setup happens inside this job.
     */
    private void initWindVane() {
        if (EnvConfig.EnvProperties().isDebug()) {
            WindVaneSDK.openLog(true); // 打开Log
        }
        WindVaneSDK.setEnvMode(EnvConfig.EnvProperties().getWindVaneEnv());

        WVAppParams wvAppparam = new WVAppParams();
        wvAppparam.appKey = EnvConfig.EnvProperties().getAppKey();
        wvAppparam.ttid = EnvConfig.EnvProperties().getTtid();
        wvAppparam.appVersion = EnvConfig.EnvProperties().getVersion();
        // 打开配置更新
        ModuleConfig.getInstance().url_updateConfig = true;

        // 初始化URL拦截服务
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
        // A default intercepter and the app's TDWVUrlFilter handler are both registered with the
        // URL intercept service.
        WVURLInterceptService.registerWVURLInterceptHandler(new TDWVUrlFilter());

        // 初始化JSBridge
        WVJsBridge.getInstance().init();
        // 提前注册常用的API
        WVAPI.setup();
        // 初始化监控
        WVMonitor.init();
        // Camera uploads started from web pages are handled by UploadServiceModule.
        WVCamera.registerUploadService(UploadServiceModule.class);
        // 注册WVBase:Base Plugin
        WVPluginManager.registerPlugin("Base", Base.class);
        // 注册WVTBUserTrack:TBUserTrack Plugin
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class, true);
        // 注册WVDownloader:Download Plugin
        WVPluginManager.registerPlugin("WVDownloader", WVDownloader.class);

        // Each string is the name under which the class is registered with WVPluginManager;
        // registration comes after WVJsBridge.init and WVAPI.setup above.
        WVPluginManager.registerPlugin("DXSearchModule", DXSearchModule.class);
        WVPluginManager.registerPlugin("DXShareModule", DXShareModule.class);
        WVPluginManager.registerPlugin("DXRouterModule",DXRouterModule.class);
        WVPluginManager.registerPlugin("DXTaoDaUa", DXTaoDaUa.class);
        WVPluginManager.registerPlugin("DXLoginModule", DXLoginModule.class);
        WVPluginManager.registerPlugin("TBUWVRouter", TBUWVRouter.class);

        // Registers the Mtop request and stat plugins for web pages, then turns TaoLog on in every
        // build, not only in debug.
        MtopWVPlugin.register();
        MtopStatPlugin.register();
        TaoLog.setLogSwitcher(true);
        // Weex and the other containers start only when this WindVane job runs, as part of the
        // second flow.
        initWeexAndLive();
    }

    /** The other page containers: Weex with the app's modules and components, the router, live video, the uploader. */
    private void initWeexAndLive() {
        try {
            // The share adapter is passed as null; the config and navigation bar adapters are the
            // app's own classes.
            AliWeex.getInstance().initWithConfig(mApplication, new AliWeex.Config.Builder()
                    .setShareModuleAdapter(null)
                    .setConfigAdapter(new TMWXConfigAdapter())
                    .setNavigationBarModuleAdapter(new TBWXNavBarAdapter())
                    .build());
            AliWXSDKEngine.initSDKEngine();
            // These are the module and component names Weex pages use. "rich" is registered with
            // false as a third argument, and the other components use the two-argument form.
            WXSDKEngine.registerModule("tbdxSkip", AppInfoModule.class);
            WXSDKEngine.registerComponent("rich", RichText.class, false);
            WXSDKEngine.registerComponent("video", TBWeexVideoComponent.class);
            WXSDKEngine.registerModule("TBUError", TBUWeexResultModule.class);
            WXSDKEngine.registerComponent("pieChart", PieChartComponent.class);
            WXSDKEngine.registerComponent("lineChart", LineChartComponent.class);
        } catch (Throwable ex) {
            ex.printStackTrace();
        }
        RouterHelper.setHelper(new RouterHelperImpl());
        // The screen size and status bar height the newer screens and Weex pages lay out by.
        DisplayUtils.init(mContext);
        // the pictures of questions and answers are uploaded through it (as the newer init flow's job 15)
        UploadManagerCompat.init(mContext);
        // Each strategy method reads UserLogin on every call, so VideoConfig sees the current user
        // id, nick and sid rather than values fixed at startup.
        VideoConfig.init(mApplication, new ILoginStrategy() {
            @Override
            public String getUserId() {
                return UserLogin.getUserId();
            }

            @Override
            public String getNick() {
                return UserLogin.getNick();
            }

            @Override
            public String getSid() {
                return UserLogin.getSid();
            }
        });
    }
    
    /**
     * Configures Agoo push with the app key and ttid, points it at the AnyNetwork environment,
     * registers it and sets the broadcast action for its messages. It then registers
     * AccsLTogService with ACCS under the name "motu-remote".
     */
    private void initAgooAndMsgCenterManager(){
        AgooOperationManager.getInstance(mContext).initConfigs(EnvConfig.EnvProperties().getAppKey(), null, EnvConfig.EnvProperties().getTtid());
        AgooOperationManager.getInstance(mContext).setEnvVersion(EnvConfig.EnvProperties().getAnyNetworkEnv());
        AgooOperationManager.getInstance(mContext).registerAgoo();
        AgooOperationManager.getInstance(mContext).setAgooMsgReceiverAction("action.com.taobao.tdvideo.agoo.msg");
        ACCSManager.registerSerivce(mContext, "motu-remote", AccsLTogService.class.getName());

        
        // Binds push to the user only if someone is already logged in when this job runs;
        // otherwise no binding happens here.
        if (UserLogin.isLogined()){
            AgooOperationManager.getInstance(mContext).bindUser(UserLogin.getUserId());
        }
    }
    /**
     * Starts the update checker with APP_GROUP, the ttid, the environment and a network service
     * under the "AllInOne" name.
     */
    private void initUpdate(){
        Update4MTL.getInstance().init(mContext, APP_GROUP, EnvConfig.EnvProperties().getTtid(), EnvConfig.EnvProperties().getAnyNetworkEnv(), "AllInOne", new AllInOneANService(mContext));

    }

    private void initAnyImageView(){
        AnyImageViewManager.init(mContext, null);
    }

    /**
     * Starts AppMonitor with the app key and channel, then registers one launch-time point for
     * each of three page modules, each measuring loadtime.
     */
    private void initMonitor(){
        AppMonitor.init(mApplication);
        AppMonitor.setRequestAuthInfo(true, EnvConfig.EnvProperties().getAppKey(), null);
        AppMonitor.setChannel(EnvConfig.EnvProperties().getChannel());

        // Each register call gets its own MeasureSet, although all three hold the same single
        // measure.
        MeasureSet launchMeaSure        = MeasureSet.create().addMeasure(TDVideoInitConstant.MONITOR_MEASURE_LAOD_TIME);
        MeasureSet settingMeaSure       = MeasureSet.create().addMeasure(TDVideoInitConstant.MONITOR_MEASURE_LAOD_TIME);
        MeasureSet searchMeaSure        = MeasureSet.create().addMeasure(TDVideoInitConstant.MONITOR_MEASURE_LAOD_TIME);
        // 首页加载监控点
        AppMonitor.register(TDVideoInitConstant.MONITOR_MODULE_PAGE_MAIN, TDVideoInitConstant.MONITOR_POINT_LAUNCH_TIME, launchMeaSure);
        // 我的课程加载监控点
        AppMonitor.register(TDVideoInitConstant.MONITOR_MODULE_PAGE_MY_COURSE, TDVideoInitConstant.MONITOR_POINT_LAUNCH_TIME, settingMeaSure);
        // H5 加载监控点
        AppMonitor.register("Page_H5", TDVideoInitConstant.MONITOR_POINT_LAUNCH_TIME, searchMeaSure);
    }

    /**
     * Starts DownloadService and makes sure a .nomedia file exists in TaodaApp/Download under
     * external storage, so media scanning skips that folder. For example, with external storage at
     * /sdcard, the file is /sdcard/TaodaApp/Download/.nomedia.
     */
    private void initDownloader() {
        Intent downloadService = new Intent(mContext, DownloadService.class);
        mContext.startService(downloadService);

        // 下载目录下放置.nomedia，避免被媒体库扫描
        File foo = new File(Environment.getExternalStorageDirectory() + "/TaodaApp/Download/", ".nomedia");
        // The file is created only when missing. An IOException is caught and ignored, so the job
        // still completes without the file.
        if (!foo.exists()) {
            try {
                // mkdirs must run before createNewFile, which does not create missing parent
                // directories.
                foo.getParentFile().mkdirs();
                foo.createNewFile();
            } catch (IOException e) {}
        }
    }
}
