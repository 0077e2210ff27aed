package com.taobao.tdvideo.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.bridge.RouterHelperImpl;
import com.taobao.tdvideo.core.TBUWeexFragment;
import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.WeexUtils;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's Weex pages, rendered by the Weex stand-in, opened where the app routes to
 * them, and the app's Weex modules as a page calls them by name.
 */
@RunWith(RobolectricTestRunner.class)
public class WeexPagesTest {

    private static final String BUNDLE = "http://static.example/learn/app/weex/course/0.0.1/course.js";

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    /**
     * The app's start runs the WindVane job, which sets up Weex and the router, without waiting
     * for it: wait (bounded) until this start's router is there.
     */
    @Before
    public void weexSetUp() {
        long end = System.currentTimeMillis() + 10000;
        while (!RouterHelper.canRouterScheme("_wx_tpl") && System.currentTimeMillis() < end) {
            AppTestSupport.settle(100);
        }
        assertTrue("Weex and the router were not set up", RouterHelper.canRouterScheme("_wx_tpl"));
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
        RouterHelper.setHelper(null);
    }

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static JSONObject json(String text) {
        return JSONObject.parseObject(text);
    }

    /** A page calls module.method by name; "CB" stands for its callback. Returns the callback's answers. */
    private static List<Object> call(WXSDKInstance instance, String module, String method, Object... args) {
        SimpleJSCallback callback = new SimpleJSCallback(instance.getInstanceId(), "cb");
        JSONArray list = new JSONArray();
        for (Object a : args) {
            list.add("CB".equals(a) ? callback : a);
        }
        WXModuleManager.callModuleMethod(instance.getInstanceId(), module, method, list);
        AppTestSupport.settle(300);
        return callback.getAnswers();
    }

    /** The app routes link to the Weex wrapper screen; the screen is started as Android would. */
    private static WeexWrapperActivity openRouted(String link) {
        assertTrue(RouterHelper.openScheme(app(), link));
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        assertNotNull(opened);
        assertEquals(WeexWrapperActivity.class.getName(), opened.getComponent().getClassName());
        return AppTestSupport.launch(opened);
    }

    private static PageWeexWrapperFragment wrapper(Activity screen) {
        PageWeexWrapperFragment wrapper = WeexUtils.getPageWeexWrapperFragment((android.support.v4.app.FragmentActivity) screen);
        assertNotNull(wrapper);
        return wrapper;
    }

    private static void assertRendered(WXSDKInstance instance, String bundleUrl) {
        assertNotNull("nothing rendered", instance.getRootComponent());
        assertEquals(bundleUrl, instance.getBundleUrl());
        assertTrue("render view not on screen", instance.getRootComponent().getHostView().isShown());
    }

    private static void setOnline(boolean online) {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(
                online ? android.net.NetworkInfo.State.CONNECTED : android.net.NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void routedWeexLinksRenderInTheWrapperScreen() {
        // a page link carrying its bundle in _wx_tpl: the bundle renders, hidenavbar hides the bar
        WeexWrapperActivity screen = openRouted("https://pages.example/course?hidenavbar=true&_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        assertRendered(wrapper.getWeexPageFragment().getWXSDKInstance(), BUNDLE);
        assertEquals(View.GONE, wrapper.getmTBWeexNavBarView().getVisibility());

        // a bundle link asking for Weex itself: the link is the bundle, the bar shows
        String search = "http://static.example/learn/app/weex/search/0.0.1/search.js?wh_weex=true";
        wrapper = wrapper(openRouted(search));
        assertRendered(wrapper.getWeexPageFragment().getWXSDKInstance(), search);
        assertEquals(View.VISIBLE, wrapper.getmTBWeexNavBarView().getVisibility());
    }

    @Test
    public void pageCallsReachTheAppsModulesAndTheirCallbacksAnswer() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        WXSDKInstance page = wrapper.getWeexPageFragment().getWXSDKInstance();

        assertEquals("false", ((java.util.Map<?, ?>) call(page, "tbdxSkip", "getUserInfo", "CB").get(0)).get("isLogin"));
        // login from the page: the sign-in completes and the page hears success
        assertEquals("success", ((java.util.Map<?, ?>) call(page, "tbdxSkip", "login", "CB").get(0)).get("login"));
        assertTrue(Login.checkSessionValid());
        java.util.Map<?, ?> user = (java.util.Map<?, ?>) call(page, "tbdxSkip", "getUserInfo", "CB").get(0);
        assertEquals("true", user.get("isLogin"));
        assertFalse(String.valueOf(user.get("userId")).isEmpty());

        // the navigation bar module sets the title through the app's adapter
        call(page, "navigationBar", "setTitle", json("{\"title\":\"课程详情\"}"));
        assertNotNull(AppTestSupport.findViewWithText(wrapper.getmTBWeexNavBarView(), "课程详情", true));
    }

    @Test
    public void pageShowsTheErrorViewAndItsRetryAnswersOrReloads() {
        // a page without the bar: the error view offers its own way back
        WeexWrapperActivity screen = openRouted("https://pages.example/course?hidenavbar=true&_wx_tpl=" + Uri.encode(BUNDLE));
        TBUWeexFragment weex = wrapper(screen).getWeexPageFragment();
        WXSDKInstance page = weex.getWXSDKInstance();
        View root = screen.getWindow().getDecorView();

        SimpleJSCallback retry = new SimpleJSCallback(page.getInstanceId(), "retry");
        JSONArray args = new JSONArray();
        args.add(json("{\"title\":\"课程已下架\",\"subtitle\":\"换一门看看\",\"buttonTitle\":\"重试\"}"));
        args.add(retry);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "TBUError", "showErrorView", args);
        AppTestSupport.settle(300);
        View error = root.findViewById(AppTestSupport.id("error_view"));
        assertTrue(error.isShown());
        assertTrue(AppTestSupport.visibleTexts(error).containsAll(java.util.Arrays.asList("课程已下架", "换一门看看", "重试")));
        assertTrue(root.findViewById(AppTestSupport.id("back_layout")).isShown());
        View button = root.findViewById(AppTestSupport.id("error_retry_button"));
        button.performClick();
        AppTestSupport.settle(300);
        assertFalse(error.isShown());
        assertEquals(1, retry.getAnswers().size());
        assertEquals(button.getId(), ((JSONObject) retry.getAnswers().get(0)).getIntValue("index"));

        // without a callback the retry reloads the page: a new render of the same bundle
        JSONArray noCallback = new JSONArray();
        noCallback.add(json("{\"title\":\"加载失败\",\"buttonTitle\":\"重试\"}"));
        WXModuleManager.callModuleMethod(page.getInstanceId(), "TBUError", "showErrorView", noCallback);
        AppTestSupport.settle(300);
        assertTrue(error.isShown());
        AppTestSupport.settle(600);
        button.performClick();
        AppTestSupport.settle(300);
        assertFalse(error.isShown());
        assertNotSame(page, weex.getWXSDKInstance());
        assertRendered(weex.getWXSDKInstance(), BUNDLE);

        // the error view's back closes the screen
        View back = root.findViewById(AppTestSupport.id("back_layout"));
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageRefreshAndNotificationsReloadOnlyTheirPage() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        TBUWeexFragment weex = wrapper(screen).getWeexPageFragment();
        WXSDKInstance first = weex.getWXSDKInstance();

        call(first, "tbdxSkip", "refresh");
        WXSDKInstance reloaded = weex.getWXSDKInstance();
        assertNotSame(first, reloaded);
        assertRendered(reloaded, BUNDLE);
        // the reload broadcast the page sends does the same
        call(reloaded, "tbdxSkip", "reload");
        WXSDKInstance second = weex.getWXSDKInstance();
        assertNotSame(reloaded, second);
        assertRendered(second, BUNDLE);

        // a notification reaches the page that registered its name, not before
        call(second, "tbdxSkip", "postNotification", json("{\"type\":3,\"name\":\"courseBought\"}"));
        assertEquals(second, weex.getWXSDKInstance());
        call(second, "tbdxSkip", "registerNotification", json("{\"type\":3,\"name\":\"courseBought\"}"));
        call(second, "tbdxSkip", "postNotification", json("{\"type\":3,\"name\":\"courseBought\"}"));
        assertNotSame(second, weex.getWXSDKInstance());
        assertRendered(weex.getWXSDKInstance(), BUNDLE);
    }

    @Test
    public void pageOpensLinksAndNativeScreens() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();

        // a Weex link goes to the wrapper screen, any other to the H5 screen
        call(page, "tbdxSkip", "openUrl", "https://pages.example/next?_wx_tpl=" + Uri.encode(BUNDLE));
        Intent next = AppTestSupport.nextStartedActivity(500);
        assertEquals(WeexWrapperActivity.class.getName(), next.getComponent().getClassName());
        call(page, "tbdxSkip", "openUrl", "https://h5.example.com/wendao/index.html");
        next = AppTestSupport.nextStartedActivity(500);
        assertEquals(HybridActivity.class.getName(), next.getComponent().getClassName());

        // a native screen by target name; without its id nothing opens and the page hears failed
        Object answer = call(page, "tbdxSkip", "openWindow",
                "{\"action\":\"create\",\"target\":\"ReplierDetail\",\"params\":{\"replierID\":\"teacher_wang\"}}", "CB").get(0);
        assertEquals("success", ((java.util.Map<?, ?>) answer).get("result"));
        next = AppTestSupport.nextStartedActivity(500);
        assertEquals(AnswererProfileActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("teacher_wang", next.getStringExtra("uid"));
        answer = call(page, "tbdxSkip", "openWindow",
                "{\"action\":\"create\",\"target\":\"ReplierDetail\",\"params\":{\"replierID\":\"\"}}", "CB").get(0);
        assertEquals("failed", ((java.util.Map<?, ?>) answer).get("result"));
        assertNull(AppTestSupport.nextStartedActivity(0));
    }

    @Test
    public void pageOpenWindowTargetsReachTheirScreens() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();

        // a class: the detail screen gets the course id under the name it reads
        call(page, "tbdxSkip", "openWindow",
                "{\"action\":\"create\",\"target\":\"ClassDetail\",\"params\":{\"courseId\":\"c100\"}}", "CB");
        Intent next = AppTestSupport.nextStartedActivity(500);
        assertEquals(com.taobao.tdvideo.before.myclass.ClassDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("c100", next.getStringExtra("courseId"));

        // the scanner, after the camera permission
        Object answer = call(page, "tbdxSkip", "openWindow", "{\"action\":\"create\",\"target\":\"ScanCode\",\"params\":{}}", "CB").get(0);
        assertEquals("success", ((java.util.Map<?, ?>) answer).get("result"));
        assertEquals(com.taobao.tdvideo.ma.CameraActivity.class.getName(), AppTestSupport.nextStartedActivity(500).getComponent().getClassName());

        // asking a question needs a signed-in user: signed out the sign-in runs and the page hears failed
        String ask = "{\"action\":\"create\",\"target\":\"AskQuestion\",\"params\":{}}";
        assertEquals("failed", ((java.util.Map<?, ?>) call(page, "tbdxSkip", "openWindow", ask, "CB").get(0)).get("result"));
        assertTrue(Login.checkSessionValid());
        assertEquals("success", ((java.util.Map<?, ?>) call(page, "tbdxSkip", "openWindow", ask, "CB").get(0)).get("result"));
        next = AppTestSupport.nextStartedActivity(2000);
        assertNotNull("the ask screen did not open after the ask check", next);
        assertEquals(com.taobao.tdvideo.wendao.question.QuestionActivity.class.getName(), next.getComponent().getClassName());

        // search, a question, a live room
        call(page, "tbdxSkip", "openWindow", "{\"action\":\"create\",\"target\":\"Search\",\"params\":{}}", "CB");
        assertEquals(WeexWrapperActivity.class.getName(), AppTestSupport.nextStartedActivity(500).getComponent().getClassName());
        call(page, "tbdxSkip", "openWindow",
                "{\"action\":\"create\",\"target\":\"QuestionDetail\",\"params\":{\"questionID\":\"q1\"}}", "CB");
        assertEquals("q1", AppTestSupport.nextStartedActivity(500).getStringExtra("questionId"));
        call(page, "tbdxSkip", "openWindow", "{\"action\":\"create\",\"target\":\"Live\",\"params\":{\"liveId\":\"l1\"}}", "CB");
        assertEquals("l1", AppTestSupport.nextStartedActivity(500).getStringExtra("liveId"));

        // the featured questions live in the main screen: the page closes
        answer = call(page, "tbdxSkip", "openWindow", "{\"action\":\"create\",\"target\":\"Questions\",\"params\":{}}", "CB").get(0);
        assertEquals("success", ((java.util.Map<?, ?>) answer).get("result"));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrWeexScreenRendersItsBundleAndHonoursTheBarSwitch() {
        // started from a screen, as its start method needs
        Activity host = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        QRWeexActivity.start(host, BUNDLE, false);
        Intent opened = AppTestSupport.nextStartedActivity(500);
        Activity screen = AppTestSupport.launch(opened);
        PageWeexWrapperFragment wrapper = wrapper(screen);
        assertRendered(wrapper.getWeexPageFragment().getWXSDKInstance(), BUNDLE);
        assertEquals(View.GONE, wrapper.getmTBWeexNavBarView().getVisibility());

        // back: the page does not take it, the screen closes
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageWeexScreenRendersAndRetriesAfterBeingOffline() {
        // the router's Weex dev-tool entry
        new RouterHelperImpl().LoadWeexDevTool(app(), BUNDLE);
        PageWeexActivity screen = AppTestSupport.launch(AppTestSupport.nextStartedActivity(500));
        assertRendered(screen.mWXSDKInstance, BUNDLE);
        assertFalse(screen.noDate.isShown());

        // offline: the error mask shows; back online a tap renders the page
        setOnline(false);
        try {
            new RouterHelperImpl().LoadWeexDevTool(app(), BUNDLE);
            screen = AppTestSupport.launch(AppTestSupport.nextStartedActivity(500));
            assertTrue(screen.noDate.isShown());
            assertTrue(screen.noDate.isRetry());
            assertNull(screen.mWXSDKInstance.getRootComponent());
        } finally {
            setOnline(true);
        }
        screen.noDate.performClick();
        AppTestSupport.settle(300);
        assertRendered(screen.mWXSDKInstance, BUNDLE);
        assertFalse(screen.noDate.isShown());
    }

    @Test
    public void weexScreenRendersTheBundleOfItsPageLink() {
        Intent intent = new Intent(app(), WeexActivity.class)
                .putExtra("_wx_tpl", "https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WeexActivity screen = AppTestSupport.launch(intent);
        com.alibaba.aliweex.bundle.WeexPageFragment page = (com.alibaba.aliweex.bundle.WeexPageFragment)
                screen.getSupportFragmentManager().findFragmentByTag(com.alibaba.aliweex.bundle.WeexPageFragment.FRAGMENT_TAG);
        assertRendered(page.getWXSDKInstance(), BUNDLE);
    }

    @Test
    public void homeAndStudyTabsRenderTheirWeexPages() {
        com.taobao.tdvideo.home.MainActivity main =
                AppTestSupport.launch(new Intent(app(), com.taobao.tdvideo.home.MainActivity.class));
        View root = main.getWindow().getDecorView();

        // the home tab: the index page renders, the loading mask goes away
        AppTestSupport.nearestViewWithClickListener(root.findViewById(AppTestSupport.id("home"))).performClick();
        AppTestSupport.settle(300);
        PageWeexFragment home = (PageWeexFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertNotNull(home);
        assertRendered(home.mWXSDKInstance, "http://ossgw.alicdn.com/tbdaxue/app/weex/index/default/weexApp.weex.js");
        assertFalse(home.getView().findViewById(AppTestSupport.id("weex_nodate")).isShown());
        // its search box opens the Weex search page
        home.getView().findViewById(AppTestSupport.id("home_search_layout")).performClick();
        Intent search = AppTestSupport.nextStartedActivity(500);
        assertEquals(WeexWrapperActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("true", search.getStringExtra("hidenavbar"));

        // its scan button opens the scanner
        home.getView().findViewById(AppTestSupport.id("img_saoma")).performClick();
        assertEquals(com.taobao.tdvideo.ma.CameraActivity.class.getName(),
                AppTestSupport.nextStartedActivity(500).getComponent().getClassName());
        // a page announcing a sign-in: the home page renders afresh
        WXSDKInstance before = home.mWXSDKInstance;
        call(before, "tbdxSkip", "postNotification", json("{\"type\":1}"));
        assertNotSame(before, home.mWXSDKInstance);
        assertRendered(home.mWXSDKInstance, before.getBundleUrl());

        // the study tab: the study bundle of its page link renders under the titled bar
        AppTestSupport.nearestViewWithClickListener(root.findViewById(AppTestSupport.id("tao_da_tu_wen"))).performClick();
        AppTestSupport.settle(300);
        PageWeexWrapperFragment study = wrapper(main);
        assertRendered(study.getWeexPageFragment().getWXSDKInstance(),
                "http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js");
        assertNotNull(AppTestSupport.findViewWithText(study.getmTBWeexNavBarView(), "学习", true));
    }

    /** The renderer places a page's element: the component registered for its type, attributes applied. */
    private static <T extends WXComponent> T element(WXSDKInstance page, String type, String attrs) throws Exception {
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(type);
        assertNotNull("no component for " + type, cls);
        WXDomObject dom = new WXDomObject(type + "_1", type);
        dom.getAttrs().putAll(json(attrs));
        WXVContainer root = (WXVContainer) page.getRootComponent();
        WXComponent c = cls.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(page, dom, root);
        root.addChild(c);
        c.updateProperties(dom.getAttrs());
        @SuppressWarnings("unchecked") T t = (T) c;
        return t;
    }

    @Test
    public void pageElementsUseTheAppsComponents() throws Exception {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();

        TextView tel = (TextView) element(page, "rich", "{\"tel\":\"95188\"}").getHostView();
        assertTrue(tel.isShown());
        assertEquals("95188", tel.getText().toString());
        android.text.style.URLSpan[] links = ((android.text.Spanned) tel.getText())
                .getSpans(0, tel.length(), android.text.style.URLSpan.class);
        assertEquals("tel:95188", links[0].getURL());

        com.github.mikephil.charting.charts.PieChart pie = (com.github.mikephil.charting.charts.PieChart) element(page, "pieChart",
                "{\"cStyle\":{\"centerText\":\"学习分布\",\"drawValues\":true},"
                        + "\"dataSource\":[{\"name\":\"直播\",\"value\":3,\"color\":\"#ff0000\"},"
                        + "{\"name\":\"课程\",\"value\":1,\"color\":\"#00ff00\"}]}").getHostView();
        assertEquals("学习分布", pie.getCenterText().toString());
        assertEquals(2, pie.getData().getDataSet().getEntryCount());
        assertEquals(android.graphics.Color.RED, pie.getData().getDataSet().getColor(0));

        com.github.mikephil.charting.charts.LineChart line = (com.github.mikephil.charting.charts.LineChart) element(page, "lineChart",
                "{\"cStyle\":{\"maxY\":10,\"minY\":0,\"xLabels\":[\"一\",\"二\",\"三\"]},"
                        + "\"dataSource\":[{\"dataTitle\":\"本周\",\"data\":[1,5,3],\"lineColor\":\"#0000ff\","
                        + "\"showPointLabel\":true,\"pointLabelColor\":\"#ff0000\",\"pointLabelFontSize\":10}]}").getHostView();
        com.github.mikephil.charting.data.LineDataSet week = (com.github.mikephil.charting.data.LineDataSet) line.getData().getDataSets().get(0);
        assertEquals("本周", week.getLabel());
        assertEquals(3, week.getEntryCount());
        assertEquals(android.graphics.Color.BLUE, week.getColor(0));
        assertEquals(android.graphics.Color.RED, week.getValueTextColor());

        android.widget.VideoView video = (android.widget.VideoView) element(page, "video", "{\"controls\":true}").getHostView();
        assertTrue(video.isShown());
        assertNotNull(org.robolectric.util.ReflectionHelpers.getField(video, "mMediaController"));
    }

    @Test
    public void pageDrivesTheNavigationBarAndTheLoadingView() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        WXSDKInstance page = wrapper.getWeexPageFragment().getWXSDKInstance();
        View bar = wrapper.getmTBWeexNavBarView();

        call(page, "navigationBar", "hide", json("{}"));
        assertFalse(bar.isShown());
        assertFalse(wrapper.getNavBarShowable());
        call(page, "navigationBar", "show", json("{}"));
        assertTrue(bar.isShown());
        assertTrue(wrapper.getNavBarShowable());

        // a right item: its tap answers the page with the item index
        SimpleJSCallback tapped = new SimpleJSCallback(page.getInstanceId(), "right");
        JSONArray args = new JSONArray();
        args.add(json("{\"title\":\"分享\"}"));
        args.add(tapped);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "navigationBar", "setRightItem", args);
        View share = AppTestSupport.findViewWithText(bar, "分享", true);
        assertNotNull(share);
        AppTestSupport.nearestViewWithClickListener(share).performClick();
        assertEquals(0, ((JSONObject) tapped.getAnswers().get(0)).getIntValue("index"));

        // the loading view the page asks for covers the page until it hides it
        call(page, "TBUError", "showLoadingView");
        View loading = screen.getWindow().getDecorView().findViewById(AppTestSupport.id("loading"));
        assertNotNull(loading);
        assertTrue(loading.isShown());
        call(page, "TBUError", "hideLoadingView");
        assertFalse(loading.isShown());

        // the bar's back item closes the screen
        AppTestSupport.nearestViewWithClickListener(bar.findViewById(AppTestSupport.id("bar_left_item_layout"))).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageAsksForDeviceFactsAndTheScreenAnswers() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();
        android.util.DisplayMetrics dm = screen.getResources().getDisplayMetrics();

        java.util.Map<?, ?> device = (java.util.Map<?, ?>) call(page, "tbdxSkip", "getDeviceInfo", "CB").get(0);
        assertEquals("1", device.get("type"));
        assertEquals(com.taobao.tdvideo.BuildConfig.VERSION_NAME, device.get("versionName"));
        // the page lays itself out by the screen size and the status bar height
        java.util.Map<?, ?> bars = (java.util.Map<?, ?>) call(page, "tbdxSkip", "androidBarHeight", "CB").get(0);
        assertEquals(dm.widthPixels, bars.get("width"));
        assertEquals(dm.heightPixels, bars.get("height"));
        assertTrue((Integer) bars.get("sbh") > 0);

        int keepOn = android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        call(page, "tbdxSkip", "keepScreenOnLight", json("{\"open\":1}"));
        assertTrue((screen.getWindow().getAttributes().flags & keepOn) != 0);
        call(page, "tbdxSkip", "keepScreenOnLight", json("{}"));
        assertEquals(0, screen.getWindow().getAttributes().flags & keepOn);

        call(page, "tbdxSkip", "printLog", "已加入学习计划");
        assertEquals("已加入学习计划", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoredHomeScreenKeepsOneStudyPageAndHidesItOnTheHomeTab() {
        org.robolectric.android.controller.ActivityController<com.taobao.tdvideo.home.MainActivity> main =
                org.robolectric.Robolectric.buildActivity(com.taobao.tdvideo.home.MainActivity.class).setup();
        AppTestSupport.settle(300);
        tap(main.get(), "home");
        tap(main.get(), "tao_da_tu_wen");
        // the system recreates the screen (rotation, or the process comes back)
        main.recreate();
        AppTestSupport.settle(300);
        tap(main.get(), "home");
        PageWeexWrapperFragment study = wrapper(main.get());
        assertTrue(study.isHidden());
        tap(main.get(), "tao_da_tu_wen");
        int studyPages = 0;
        for (android.support.v4.app.Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            studyPages += f instanceof PageWeexWrapperFragment ? 1 : 0;
        }
        assertEquals(1, studyPages);
        assertFalse(study.isHidden());
        assertRendered(study.getWeexPageFragment().getWXSDKInstance(),
                "http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js");
        main.pause().stop().destroy();
    }

    private static void tap(Activity screen, String tabId) {
        View tab = screen.getWindow().getDecorView().findViewById(AppTestSupport.id(tabId));
        AppTestSupport.nearestViewWithClickListener(tab).performClick();
        AppTestSupport.settle(300);
    }
}
