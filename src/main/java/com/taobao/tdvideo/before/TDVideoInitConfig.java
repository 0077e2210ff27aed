/*
 * Sets up the app's SDKs at startup in two named phases. init2 stores the Application and its
 * context, registers a global service proxy and builds two InitFlow objects. It registers both
 * with InitScheduler under "app_first_init_action" and "app_second_init_action", then executes
 * them in that order. Each job is an IInitJob from createInitJob, whose integer type picks one
 * private init method when the job runs. Every job is given the same process selector. All init
 * methods read the context and application fields, so init2 must have set them first. Most also
 * pull app key, version, ttid or environment from EnvConfig.
 */
package com.taobao.tdvideo.before;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.taobao.windvane.WindVaneSDK;
import android.taobao.windvane.config.ModuleConfig;
import android.taobao.windvane.config.WVAppParams;
import android.taobao.windvane.debug.WVDebug;
import android.taobao.windvane.extra.config.TBConfigManager;
import android.taobao.windvane.extra.jsbridge.TBJsApiManager;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.jsbridge.api.WVAPI;
import android.taobao.windvane.jsbridge.api.WVCamera;
import android.taobao.windvane.monitor.WVMonitor;
import android.taobao.windvane.packageapp.WVPackageAppConfig;
import android.taobao.windvane.packageapp.WVPackageAppManager;
import android.taobao.windvane.packageapp.WVPackageAppService;
import android.taobao.windvane.urlintercept.WVURLInterceptService;
import android.taobao.windvane.urlintercept.WVURLIntercepterDefault;
import android.taobao.windvane.util.TaoLog;

import anetwork.channel.monitor.Monitor;
import anetwork.channel.monitor.speed.NetworkSpeed;

import com.alibaba.aliweex.AliWXSDKEngine;
import com.alibaba.aliweex.AliWeex;
import com.alibaba.android.anyimageview.AnyImageViewManager;
import com.alibaba.android.anynetwork.core.ANConfig;
import com.alibaba.android.anynetwork.core.AnyNetworkManager;
import com.alibaba.android.anynetwork.core.common.ANConstants;
import com.alibaba.android.anynetwork.plugin.allinone.AllInOneANService;
import com.alibaba.android.common.ServiceProxyFactory;
import com.alibaba.android.initscheduler.IInitJob;
import com.alibaba.android.initscheduler.IProcessSelector;
import com.alibaba.android.initscheduler.InitFlow;
import com.alibaba.android.initscheduler.InitScheduler;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.android.update4mtl.Update4MTL;
import com.alibaba.motu.crashreporter.MotuCrashReporter;
import com.alibaba.motu.crashreporter.ReporterConfigure;
import com.alibaba.motu.watch.MotuWatch;
import com.alibaba.mtl.appmonitor.AppMonitor;
import com.alibaba.mtl.appmonitor.model.MeasureSet;
import com.alibaba.wireless.security.open.SecurityGuardManager;
import com.firefly1126.permissionaspect.PermissionCheckSDK;
import com.gary.android.downloader.DownloadService;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.utl.ALog;
import com.taobao.mtop.statplugin.MtopStatPlugin;
import com.taobao.mtop.wvplugin.MtopWVPlugin;
import com.taobao.orange.OrangeConfig;
import com.taobao.orange.util.OLog;
import com.taobao.pexode.Pexode;
import com.taobao.pexode.mimetype.DefaultMimeTypes;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.image.IImageStrategySupport;
import com.taobao.tao.image.ImageInitBusinss;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogInitializer;
import com.taobao.taolive.sdk.core.interfaces.ILoginStrategy;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.before.webview.jsbridge.DXLoginModule;
import com.taobao.tdvideo.before.webview.jsbridge.DXRouterModule;
import com.taobao.tdvideo.before.webview.jsbridge.DXSearchModule;
import com.taobao.tdvideo.before.webview.jsbridge.DXShareModule;
import com.taobao.tdvideo.before.webview.jsbridge.DXTaoDaUa;
import com.taobao.tdvideo.before.webview.jsbridge.TBUWVRouter;
import com.taobao.tdvideo.before.webview.jsbridge.UploadServiceModule;
import com.taobao.tdvideo.before.webview.jsbridge.WVDownloader;
import com.taobao.tdvideo.before.windvane.TDWVUrlFilter;
import com.taobao.tdvideo.before.windvane.WVUserTrack;
import com.taobao.tdvideo.bridge.RouterHelperImpl;
import com.taobao.tdvideo.core.aliweex.TBUWeexResultModule;
import com.taobao.tdvideo.core.aliweex.TBWXNavBarAdapter;
import com.taobao.tdvideo.core.aliweex.TBWeexVideoComponent;
import com.taobao.tdvideo.core.aliweex.TMWXConfigAdapter;
import com.taobao.tdvideo.core.aliweex.chart.LineChartComponent;
import com.taobao.tdvideo.core.aliweex.chart.PieChartComponent;
import com.taobao.tdvideo.core.external.GlobalServiceProxy;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.Analytics;
import com.taobao.tdvideo.core.external.utils.DeviceUtils;
import com.taobao.tdvideo.core.external.windvane.Base;
import com.taobao.tdvideo.core.oss.UploadManagerCompat;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.DisplayUtils;
import com.taobao.tdvideo.core.utils.LogUtils;
import com.taobao.tdvideo.video.VideoConfig;
import com.taobao.tdvideo.weex.compontent.RichText;
import com.taobao.tdvideo.weex.module.AppInfoModule;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.common.WXException;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.intf.Mtop;

import org.android.agoo.huawei.HuaWeiRegister;
import org.android.agoo.mezu.MeizuRegister;
import org.android.agoo.oppo.OppoRegister;
import org.android.agoo.xiaomi.MiPushRegistar;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbusperf.MyEventBusIndex;

/**
 * App初始化管理类
 */

public class TDVideoInitConfig {
    /**
     * Shared instance, created on the first getInstance call; it holds no context until init2
     * runs.
     */
    private static TDVideoInitConfig instance;

    /**
     * Holds one entry mapping the "powermsg" service name to a receiver class name; initAccs
     * passes the same name and class as string literals.
     */
    private static final Map<String, String> serviceMap = new HashMap<String, String>() {
        // Needed because the anonymous HashMap subclass is Serializable.
        private static final long serialVersionUID = 2527336442338823324L;

        {
            put("powermsg", "com.taobao.tao.messagekit.base.AccsReceiverService");
        }
    };

    /**
     * Returns the shared instance, creating it on first call; the returned object has null context
     * and application until init2 is called.
     */
    public static TDVideoInitConfig getInstance() {
        if (instance == null) {
            instance = new TDVideoInitConfig();
        }

        return instance;
    }

    /**
     * Accepts a process only when its name equals "com.taobao.tdvideo" exactly; a name such as
     * "com.taobao.tdvideo:remote" returns false, and a null name would throw NullPointerException.
     */
    private static IProcessSelector processSelector = new IProcessSelector() {
        @Override
        public boolean isSelectedProcess(String processName) {
            return processName.equals("com.taobao.tdvideo");
        }
    };

    /**
     * Set from application.getApplicationContext() in init2; every init method that needs a
     * Context reads this field.
     */
    private Context context;
    private Application application;

    /**
     * Entry point for startup: stores the fields, then registers, builds and executes both flows
     * in one pass.
     */
    public void init2(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();

        // Registered before any flow is built or executed, so the proxy is already in place when
        // the jobs start.
        ServiceProxyFactory.registerProxy(new GlobalServiceProxy(application));

        // Flow map keyed by name; the keys put below are the exact strings later passed to
        // InitScheduler.execute.
        HashMap<String, InitFlow> flows = new HashMap<>();

        // app_first_init_action：首先初始化的基础组件
        InitFlow initFlow = new InitFlow();
        // The number passed to createInitJob, not the variable name, decides which method runs;
        // for example 6 dispatches to initAnyNetwork and 5 to initAnalytics.
        IInitJob securityInit = createInitJob(1); // security 安全组件
        IInitJob anyNetworkInit = createInitJob(6); // anynetwork 网络请求
        IInitJob usertrackInit = createInitJob(5); // usertrack 埋点
        IInitJob appMonitorInit = createInitJob(10); // 页面监控
        IInitJob anyImageViewInit = createInitJob(9); // AnyImageView 图片展示
        IInitJob downloaderInit = createInitJob(11); // 下载服务
        createInitJob(12);

        // First-flow jobs are added in the order security, anynetwork, usertrack, monitor,
        // anyimageview, downloader, each with first argument 1, the shared selector, true and 0L.
        initFlow.addInitJob(1, "security", securityInit, processSelector, true, 0L);
        initFlow.addInitJob(1, "anynetwork", anyNetworkInit, processSelector, true, 0L);
        initFlow.addInitJob(1, "usertrack", usertrackInit, processSelector, true, 0L);
        initFlow.addInitJob(1, "monitor", appMonitorInit, processSelector, true, 0L);
        initFlow.addInitJob(1, "anyimageview", anyImageViewInit, processSelector, true, 0L);
        initFlow.addInitJob(1, "downloader", downloaderInit, processSelector, true, 0L);

        // app_second_init_action：其次初始化的组件

        InitFlow secondLaunchInit = new InitFlow();
        // Second-flow types map as follows: 3 login, 4 WindVane, 8 Agoo, 7 update, 13 crash
        // reporter, 14 Orange, 20 initCore, 16 image and Weex, 15 uploader, 21 log.
        IInitJob userLoginInit = createInitJob(3); // login 用户管理
        IInitJob windVaneInit = createInitJob(4); // WindVane
        IInitJob agooInit = createInitJob(8); // agoo 推送
        IInitJob updateInit = createInitJob(7); // update 配置升级
        IInitJob crashReporter = createInitJob(13); // 崩溃
        IInitJob orangeInit = createInitJob(14); // orange 配置中心
        IInitJob otherInit = createInitJob(20); // other 其他
        IInitJob weexInit = createInitJob(16); // 图片与 weex
        IInitJob uploaderInit = createInitJob(15); // 上传
        IInitJob tlogInit = createInitJob(21); // tlog 日志


        secondLaunchInit.addInitJob(1, "login", userLoginInit, processSelector, true, 0L);
        // windVane is the only job in either flow added with false as the fifth argument; every
        // other job passes true.
        secondLaunchInit.addInitJob(1, "windVane", windVaneInit, processSelector, false, 0L);
        secondLaunchInit.addInitJob(1, "agoo", agooInit, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "update", updateInit, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "crashReport", crashReporter, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "orange", orangeInit, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "others", otherInit, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "uploader", uploaderInit, processSelector, true, 0L);
        secondLaunchInit.addInitJob(1, "tlog", tlogInit, processSelector, true, 0L);

        // weex is added after tlog even though its job was created before uploader and tlog; the
        // flow receives jobs in add order, not creation order.
        secondLaunchInit.addInitJob(1, "weex", weexInit, processSelector, true, 0L);

        flows.put("app_first_init_action", initFlow);
        flows.put("app_second_init_action", secondLaunchInit);

        // Both flows are registered in one call before either is executed, so each execute call
        // below can find its flow by name.
        InitScheduler.registerInitFlow(flows);

        // The first flow is started before the second, so security, network, tracking, monitoring,
        // image view and downloader jobs are launched ahead of login, WindVane and the rest.
        // Whether the second flow waits for the first to finish depends on InitScheduler.
        InitScheduler.execute("app_first_init_action");
        InitScheduler.execute("app_second_init_action");
    }

    /**
     * 根据类型创建初始化任务
     *
     * @param jobType 任务类型
     * @return 初始化任务
     */
    private IInitJob createInitJob(final int jobType) {
        // The anonymous job captures jobType; the name argument passed to execute is not used.
        return new IInitJob() {
            @Override
            public void execute(String name) {
                // A type with no case, such as 2 or 12, matches nothing and the job returns
                // without doing any work.
                switch (jobType) {
                    case 1:
                        initSecurityGuard();
                        break;
                    case 3:
                        initUserLogin();
                        break;
                    case 4:
                        initWindVane();
                        break;
                    case 5:
                        initAnalytics();
                        break;
                    case 6:
                        initAnyNetwork();
                        break;
                    case 7:
                        initUpdate();
                        break;
                    case 8:
                        initAgoo();
                        break;
                    case 9:
                        initAnyImageView();
                        break;
                    case 10:
                        initAppMonitor();
                        break;
                    case 11:
                        initDownloader();
                        break;
                    case 13:
                        initCrashReporter();
                        break;
                    case 14:
                        initOrange();
                        break;
                    case 20:
                        initCore();
                        break;
                    case 16:
                        initImageAndWeex();
                        break;
                    case 15:
                        initUploader();
                        break;
                    case 21:
                        initLog();
                        break;
                }
            }
        };
    }

    /**
     * Chains TLogInitializer calls with the application, LogLevel.E, the strings "logs" and
     * "TAOBAODAXUE", and the app key and version from EnvConfig.
     */
    private void initLog() {
        TLogInitializer
                .a()
                .a(application, LogLevel.E, "logs", "TAOBAODAXUE", EnvConfig.getEnv().getAppKey(), EnvConfig.getEnv().getVersion())
                .a(true)
                .b();
    }

    private void initUploader() {
        UploadManagerCompat.init(context);
    }

    /**
     * Sets up the image pipeline first and Weex second. The WebP flag is computed once here and
     * captured by the image strategy.
     */
    private void initImageAndWeex() {
        //支持webp
        Phenix.a().a(context)
                .i();
        Pexode.a(Phenix.a().g().a());
        Pexode.a(context);

        // True only when both Pexode checks succeed. If either returns false, isSupportWebP
        // reports false for the rest of the process, since the value is never recomputed.
        final boolean supportWebP = Pexode.b(DefaultMimeTypes.b)
                && Pexode.b(DefaultMimeTypes.c);
        // The strategy object is handed to ImageInitBusinss and answers its queries through the
        // three methods below.
        ImageInitBusinss.a(application, new IImageStrategySupport() {
            @Override
            public String getConfigString(String group, String key, String defaultValue) {
                // group and key are ignored and the caller's default is always returned; for
                // example ("g", "k", "x") yields "x".
                return defaultValue;
            }

            @Override
            public boolean isSupportWebP() {
                return supportWebP;
            }

            @Override
            public boolean isNetworkSlow() {
                //判断当前网络是否是慢速
                return Monitor.b() == NetworkSpeed.Slow;
            }
        });

        ImageInitBusinss.a().c();


        // Any Throwable, including Errors, is caught and only printed, so a Weex setup failure
        // does not stop startup and registerWeexComponents still runs.
        try {
            AliWeex.getInstance().initWithConfig(TDVideoApplication.getInstance(), new AliWeex.Config.Builder()
                    .setShareModuleAdapter(null)
                    .setConfigAdapter(new TMWXConfigAdapter())
                    .setNavigationBarModuleAdapter(new TBWXNavBarAdapter())
                    .build());
            AliWXSDKEngine.initSDKEngine();
        } catch (Throwable ex) {
            ex.printStackTrace();
        }

        //Weex extends sdk API
        registerWeexComponents();

    }

    /**
     * Registers the app's Weex modules and components under the names pages use. All calls share
     * one try block, so a WXException from any one skips every registration after it. "rich" is
     * the only registration given an explicit false third argument.
     */
    private static void registerWeexComponents() {
        try {
            //Weex extends sdk API
            WXSDKEngine.registerModule("tbdxSkip", AppInfoModule.class);
            WXSDKEngine.registerComponent("rich", RichText.class, false);
            WXSDKEngine.registerComponent("video", TBWeexVideoComponent.class);
            WXSDKEngine.registerModule("TBUError", TBUWeexResultModule.class);
            //饼图
            WXSDKEngine.registerComponent("pieChart", PieChartComponent.class);
            //折线图
            WXSDKEngine.registerComponent("lineChart", LineChartComponent.class);
        } catch (WXException e) {
            e.printStackTrace();
        }
    }

    /**
     * Turns off two OLog switches, then initializes OrangeConfig with the app key, version and
     * EnvConfig's environment index.
     */
    private void initOrange() {
        OLog.b(false);
        OLog.a(false);
        OrangeConfig.a().a(context, EnvConfig.getEnv().getAppKey(), EnvConfig.getEnv().getVersion(), EnvConfig.getEnvIndex());
    }

    /**
     * Turns off app logging and the network debug flag, builds the EventBus with the generated
     * MyEventBusIndex, then sets up ACCS, video config, the router helper, display metrics and
     * permission checking, in that order.
     */
    private void initCore() {
        LogUtils.setEnabled(false);
        ANConstants.DEBUG = false;

        EventBus.b().a(new MyEventBusIndex()).a();

        initAccs();
        initVideoConfig();

        // Installed during the "others" job, so RouterHelper uses this implementation only after
        // that job has run.
        RouterHelper.setHelper(new RouterHelperImpl());

        DisplayUtils.init(context);

        PermissionCheckSDK.a(application);
    }

    /**
     * Each strategy method calls UserLogin when it is invoked, so user id, nick and sid follow
     * later login or logout instead of being fixed at init time.
     */
    private void initVideoConfig() {
        VideoConfig.init(application, new ILoginStrategy() {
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

    private void initAccs() {
        // Maps the environment to a mode number: daily gives 2, pre-release gives 1, and any other
        // environment gives 0. initAnyNetwork derives its index with the same rule.
        int accsType;
        if (EnvConfig.isDailyEnv()) {
            accsType = 2;
        } else if (EnvConfig.isPreReleaseEnv()) {
            accsType = 1;
        } else {
            accsType = 0;
        }
        //设置acc的日志log
        ALog.setUseTlog(false);
        //sdk日志设置
        anet.channel.util.ALog.b(false);
        //初始化Acc通道
        ACCSManager.setMode(application, accsType);
        // setMode runs before setAppkey, and both get the same accsType, so the app key is bound
        // to the mode just chosen. The two registerSerivce calls that follow tie service names to
        // receiver class names.
        ACCSManager.setAppkey(context, EnvConfig.getEnv().getAppKey(), accsType);
        //accs
        ACCSManager.registerSerivce(context, "powermsg", "com.taobao.tao.messagekit.base.AccsReceiverService");
        //Tlog实时日志
        ACCSManager.registerSerivce(context, "motu-remote", "com.taobao.tdvideo.core.tlog.AccsLTogService");

    }

    /**
     * Fills a ReporterConfigure with debug off, dumpsys logs on, radio and events logs off,
     * main-thread-only ANR capture and deduplication. It closes main-looper sampling both in the
     * configuration and directly on MotuWatch, then enables the reporter.
     */
    private void initCrashReporter() {

        ReporterConfigure configure = new ReporterConfigure();
        // 是否开启调试模式
        configure.setEnableDebug(false);
        // 是否上报dumpsys的内容
        configure.setEnableDumpSysLog(true);
        // 是否上报radio的内容
        configure.setEnableDumpRadioLog(false);
        // 是否上报events的内容
        configure.setEnableDumpEventsLog(false);
        // 是否捕获ANR异常
        configure.setEnableCatchANRException(true);
        // 是否只捕获mainThread的ANR异常
        configure.setEnableANRMainThreadOnly(true);
        // 是否dump所有线程
        configure.setEnableDumpAllThread(false);
        // 异常捕获去重
        configure.enableDeduplication = true;


        //关闭对于主线程的定时采样
        configure.isCloseMainLooperSampling = true;
        //同步关闭MotuWatch的主线程定时采样
        MotuWatch.getInstance().closeMainLooperSampling();

        try {
            // The first key argument is the app key with "@android" appended; a key "k" becomes
            // "k@android". Any Exception is printed and startup continues without crash reporting.
            MotuCrashReporter.getInstance().enable(context.getApplicationContext(), EnvConfig.getEnv().getAppKey() + "@android", EnvConfig.getEnv().getAppKey(), EnvConfig.getEnv().getVersion(), EnvConfig.getEnv().getTtid(), null, configure);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A failure to initialize is caught and printed, so the job ends normally and the flow
     * continues.
     */
    public void initSecurityGuard() {
        try {
            SecurityGuardManager.getInitializer().initialize(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Starts analytics with the app key and channel. In debug builds onBackground and then
     * onForeground are called in that order; otherwise neither is called.
     */
    private void initAnalytics() {
        Analytics.initAnalytics(application, EnvConfig.getEnv().getAppKey(), EnvConfig.getEnv().getChannel());

        if (EnvConfig.getEnv().isDebug()) {
            Analytics.onBackground();
        }

        if (EnvConfig.getEnv().isDebug()) {
            Analytics.onForeground();
        }

    }

    public void initUserLogin() {
        UserLogin.initLogin();
    }

    /**
     * Runs in the first flow while initUserLogin runs in the second, so the sid and ecode set
     * below are whatever UserLogin returns at this moment.
     */
    public void initAnyNetwork() {
        if (EnvConfig.getEnv().isDebug()) {
            TBSdkLog.setLogEnable(TBSdkLog.LogEnable.DebugEnable);
        }

        // Daily gives 2, pre-release gives 1, anything else gives 0; the result is applied to slot
        // 0 through Mtop.setAppKeyIndex.
        int index = EnvConfig.isDailyEnv() ? 2 : EnvConfig.isPreReleaseEnv() ? 1 : 0;
        Mtop.setAppKeyIndex(0, index);

        // IMEI and IMSI come from DeviceUtils and the session values from UserLogin, both read
        // once at this point.
        ANConfig config = AnyNetworkManager.getConfig()
                .setDebug(EnvConfig.getEnv().isDebug())
                .setNetworkMtopEnvironment(EnvConfig.getEnv().getAnyNetworkEnv())
                .setNetworkMtopAppVersion(EnvConfig.getEnv().getVersion())
                .setNetworkMtopImei(DeviceUtils.getImei(context))
                .setNetworkMtopImsi(DeviceUtils.getImsi(context))
                .setNetworkMtopTtid(EnvConfig.getEnv().getTtid())
                .setNetworkMtopSid(UserLogin.getSid())
                .setNetworkMtopEcode(UserLogin.getEcode());

        // Installed under the name "AllInOne"; initUpdate passes the same name with its own new
        // AllInOneANService instance.
        AnyNetworkManager.getGlobalAnyNetwork().installService("AllInOne", new AllInOneANService(context));
    }

    /**
     * Configures WindVane: environment, app parameters, URL interception, the JS bridge and core
     * APIs, page monitoring, package apps, container config, the app's plugins, then the Mtop
     * plugins and debug support.
     */
    private void initWindVane() {
        if (EnvConfig.getEnv().isDebug()) {
            WindVaneSDK.openLog(true); // 开启H5容器的日志开关
        }

        //设置环境
        WindVaneSDK.setEnvMode(EnvConfig.getEnv().getWindVaneEnv());

        //初始化H5 SDK环境以及内置模块的一些配置
        WVAppParams params = new WVAppParams();
        // App key, ttid and version come from EnvConfig and must be set on params before
        // WindVaneSDK.init reads them.
        params.appKey = EnvConfig.getEnv().getAppKey();
        params.ttid = EnvConfig.getEnv().getTtid();
        params.appVersion = EnvConfig.getEnv().getVersion();
        params.ucsdkappkeySec = new String[]{"YSjLskSdNC1gXpYIZEonfBFdNaHSIJZYZp2gvEjuszUJFDVutrOMLQcdJltMOR9fpCvCijDlfe6j\npHJuAoMeGy==\n", "nJKMLVasCiG3pCu2aoShpSU6ZgUCWVmywQtB6dmphA/+/4aRxOg2y4364UfOdzof4/Uc8WuuCjZX\nlz6UC5r5SQ==\n"};
        WindVaneSDK.init(context, params);

        // Set after WindVaneSDK.init, so it modifies the module config that init has already set
        // up.
        ModuleConfig.getInstance().url_updateConfig = true;

        // Registers the default URL interceptor first, then TDWVUrlFilter as the intercept
        // handler.
        WVURLInterceptService.registerWVURLIntercepter(new WVURLIntercepterDefault());
        WVURLInterceptService.registerWVURLInterceptHandler(new TDWVUrlFilter());

        //注册WindVaneSDK 核心JSBridge APIs
        WVJsBridge.getInstance().init();
        // Called after the JS bridge is initialized and before any plugin is registered below.
        WVAPI.setup();

        //初始化页面监控
        WVMonitor.init();

        //上传
        WVCamera.registerUploadService(UploadServiceModule.class);
        // The package-app config is registered before the manager is initialized with the context.
        WVPackageAppService.registerWvPackageAppConfig(new WVPackageAppConfig());
        WVPackageAppManager.getInstance().init(context, true);

        TBJsApiManager.initJsApi();

        //容器config配置管理
        TBConfigManager.getInstance().init(context);

        //公共基类
        WVPluginManager.registerPlugin("Base", Base.class);
        //WindVane 数据上传
        WVPluginManager.registerPlugin("WVTBUserTrack", WVUserTrack.class, true);
        //WindVane 下载
        WVPluginManager.registerPlugin("WVDownloader", WVDownloader.class);
        //契约 普通搜索
        WVPluginManager.registerPlugin("DXSearchModule", DXSearchModule.class);

        //契约 分享
        WVPluginManager.registerPlugin("DXShareModule", DXShareModule.class);

        //契约 路由
        WVPluginManager.registerPlugin("DXRouterModule", DXRouterModule.class);

        //契约 获取UserAgent
        WVPluginManager.registerPlugin("DXTaoDaUa", DXTaoDaUa.class);

        //契约 登录
        WVPluginManager.registerPlugin("DXLoginModule", DXLoginModule.class);

        //Router
        WVPluginManager.registerPlugin("TBUWVRouter", TBUWVRouter.class);


        TBJsApiManager.initJsApi();
        // api 插件
        MtopWVPlugin.a();
        // api mtop 统计插件
        MtopStatPlugin.a();
        // windvane debug模式
        WVDebug.init();
        //关闭sdk tlog
        TaoLog.setLogSwitcher(false);
    }

    /**
     * Turns off network SDK logging, configures and registers Agoo, sets the message receiver
     * action, and binds the current user if needed. It then registers the extra push channels.
     */
    private void initAgoo() {
        //sdk日志设置
        anet.channel.util.ALog.b(false);
        anet.channel.util.ALog.setPrintLog(false);

        // Every Agoo call here goes through getInstance(context), with the app key, a null second
        // argument and the ttid passed to initConfigs.
        AgooOperationManager.getInstance(context).initConfigs(EnvConfig.getEnv().getAppKey(), null, EnvConfig.getEnv().getTtid());
        AgooOperationManager.getInstance(context).setEnvVersion(EnvConfig.getEnv().getAnyNetworkEnv());

        // 注册 Agoo
        AgooOperationManager.getInstance(context).registerAgoo();

        //设置消息接收的 action
        AgooOperationManager.getInstance(context).setAgooMsgReceiverAction("action.com.taobao.tdvideo.agoo.msg");

        //已登录但未绑定时绑定用户
        boolean flag = AgooOperationManager.getInstance(context).isBindedUser();
        // Binds only when the session is valid and no user is bound yet. A logged-in,
        // already-bound user is skipped, and a logged-out user is skipped whatever the bind state.
        if (UserLogin.isSessionValid() && !flag) {
            AgooOperationManager.getInstance(context).bindUser(UserLogin.getUserId());
        }

        MiPushRegistar.a(context, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        OppoRegister.a(context, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
        MeizuRegister.a(context, "YOUR_MEIZU_APP_ID", "YOUR_MEIZU_APP_KEY");
        HuaWeiRegister.a(application);
    }

    /**
     * Passes the fixed group string "taoweike4android", the ttid, the network environment, the
     * "AllInOne" service name and a fresh AllInOneANService.
     */
    private void initUpdate() {
        Update4MTL.getInstance().init(context, "taoweike4android", EnvConfig.getEnv().getTtid(),
                EnvConfig.getEnv().getAnyNetworkEnv(), "AllInOne", new AllInOneANService(context));
    }

    private void initAnyImageView() {
        // Passes null as the second argument, so no extra configuration object is supplied.
        AnyImageViewManager.init(context, null);
    }

    /**
     * Calls init before the auth info and channel are set, then registers a "launch_time" point
     * for three pages.
     */
    private void initAppMonitor() {
        AppMonitor.init(application);
        AppMonitor.setRequestAuthInfo(true, EnvConfig.getEnv().getAppKey(), null);
        AppMonitor.setChannel(EnvConfig.getEnv().getChannel());

        // Each page gets its own MeasureSet holding the single measure "loadtime", and each set is
        // registered once under a different page module.
        MeasureSet loadTimeMeasureSet = MeasureSet.create()
                .addMeasure("loadtime");

        MeasureSet loadTimeMyCourseSet = MeasureSet.create()
                .addMeasure("loadtime");

        MeasureSet loadTimeH5Set = MeasureSet.create()
                .addMeasure("loadtime");

        AppMonitor.register("Page_Main", "launch_time", loadTimeMeasureSet);
        AppMonitor.register("Page_MyCourse", "launch_time", loadTimeMyCourseSet);
        AppMonitor.register("Page_H5", "launch_time", loadTimeH5Set);
    }

    /**
     * Starts DownloadService, then makes sure an empty ".nomedia" file exists in the download
     * folder on external storage.
     */
    private void initDownloader() {
        context.startService(new Intent(context, DownloadService.class));
        try {
            // The file path is the external storage root plus "/TaodaApp/Download/.nomedia"; a
            // root of "/storage/emulated/0" gives
            // "/storage/emulated/0/TaodaApp/Download/.nomedia".
            File targetPathFile = new File(Environment.getExternalStorageDirectory() + "/TaodaApp/Download/", ".nomedia");
            // If the file already exists nothing is done. Otherwise mkdirs creates any missing
            // parent folders before the file is created, and an IOException is swallowed so the
            // job still finishes.
            if (!targetPathFile.exists()) {
                targetPathFile.getParentFile().mkdirs();
                targetPathFile.createNewFile();
            }
        } catch (IOException e) {
        }
    }
}
