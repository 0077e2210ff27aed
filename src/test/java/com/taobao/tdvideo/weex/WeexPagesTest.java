/*
 * Drives the app's Weex pages under Robolectric. Each test opens a screen that hosts a Weex
 * instance, either through the app's router or by launching an intent. It then works the page
 * through its views or by calling the app's Weex modules by name through WXModuleManager, and
 * asserts on the rendered root component, the visible views and what callbacks answer. A gateway
 * runs once for the whole class. Setup blocks until the router accepts the _wx_tpl scheme, and
 * teardown destroys launched screens, signs out and clears the router helper. The helpers share a
 * settle after each step so posted render and callback work finishes before assertions read it.
 */
package com.taobao.tdvideo.weex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.VideoView;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.LineDataSet;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.BuildConfig;
import com.taobao.tdvideo.before.myclass.ClassDetailActivity;
import com.taobao.tdvideo.bridge.RouterHelperImpl;
import com.taobao.tdvideo.core.TBUWeexFragment;
import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.utils.WeexUtils;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.ma.CameraActivity;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.taobao.tdvideo.video.LiveDetailActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.weex.WXSDKEngine;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.SimpleJSCallback;
import com.taobao.weex.bridge.WXModuleManager;
import com.taobao.weex.dom.WXDomObject;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXVContainer;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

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

    /**
     * Course bundle reused by most tests. Routed links carry it URL-encoded inside _wx_tpl, while
     * assertRendered compares the instance's bundle URL against this decoded form, so the route
     * has to decode the parameter for those checks to pass.
     */
    private static final String BUNDLE = "http://static.example/learn/app/weex/course/0.0.1/course.js";

    /**
     * Static and run once before any test, so every test shares the same gateway.
     */
    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        // Runs after the last test of the class and stops the gateway started in gateway().
        AppTestSupport.stopGateway();
    }

    /**
     * The app's start runs the WindVane job, which sets up Weex and the router, without waiting
     * for it: wait (bounded) until this start's router is there.
     */
    @Before
    public void weexSetUp() {
        // Deadline ten seconds ahead; with 100 ms settles that is roughly a hundred polls before
        // the loop gives up.
        long end = System.currentTimeMillis() + 10000;
        while (!RouterHelper.canRouterScheme("_wx_tpl") && System.currentTimeMillis() < end) {
            AppTestSupport.settle(100);
        }
        // Checked again after the loop, so a timeout fails here with a clear message instead of
        // later inside openRouted.
        assertTrue("Weex and the router were not set up", RouterHelper.canRouterScheme("_wx_tpl"));
    }

    @After
    public void signOut() {
        // Launched screens are torn down first, then the session is cleared, so each test starts
        // signed out; the login test relies on isLogin being "false" at its start.
        AppTestSupport.destroyLaunched();
        AppTestSupport.signOut();
        // Drops the router helper used in this test so its routing state does not carry into the
        // next one.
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
        // One callback, bound to the instance id with the fixed id "cb", is shared by every "CB"
        // placeholder, so all of its answers collect in the single list returned below.
        SimpleJSCallback callback = new SimpleJSCallback(instance.getInstanceId(), "cb");
        JSONArray list = new JSONArray();
        // Other arguments pass through unchanged; for example call(page, "tbdxSkip", "login",
        // "CB") sends a one-element list holding only the callback.
        for (Object a : args) {
            list.add("CB".equals(a) ? callback : a);
        }
        // The module is invoked by name the way a page's bridge call would arrive; the 300 ms
        // settle afterwards lets work the module posts run before the answers are read.
        WXModuleManager.callModuleMethod(instance.getInstanceId(), module, method, list);
        AppTestSupport.settle(300);
        // Empty when the module has not answered within the settle; callers that take get(0) then
        // fail with an index error rather than a clear assertion.
        return callback.getAnswers();
    }

    /** The app routes link to the Weex wrapper screen; the screen is started as Android would. */
    private static WeexWrapperActivity openRouted(String link) {
        // The router must both accept the link and start the wrapper screen; any other target
        // fails the class-name check below.
        assertTrue(RouterHelper.openScheme(app(), link));
        // Waits up to one second for a started intent; null means nothing was started.
        Intent opened = AppTestSupport.nextStartedActivity(1000);
        assertNotNull(opened);
        assertEquals(WeexWrapperActivity.class.getName(), opened.getComponent().getClassName());
        // A started intent is only recorded under Robolectric, so the screen is built from it here
        // and returned already launched.
        return AppTestSupport.launch(opened);
    }

    private static PageWeexWrapperFragment wrapper(Activity screen) {
        // The cast means this only works for fragment-based screens; the null check fails the test
        // when no wrapper fragment is attached.
        PageWeexWrapperFragment wrapper = WeexUtils.getPageWeexWrapperFragment((FragmentActivity) screen);
        assertNotNull(wrapper);
        return wrapper;
    }

    private static void assertRendered(WXSDKInstance instance, String bundleUrl) {
        // Three checks in order: something rendered, it came from exactly this URL including any
        // query, and its host view is on screen.
        assertNotNull("nothing rendered", instance.getRootComponent());
        assertEquals(bundleUrl, instance.getBundleUrl());
        assertTrue("render view not on screen", instance.getRootComponent().getHostView().isShown());
    }

    private static void setOnline(boolean online) {
        // Flips the status on the shadow of the current active network info, so an active network
        // must exist. The change lasts until set back, which is why callers restore it in a
        // finally block.
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(
                online ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
    }

    @Test
    public void routedWeexLinksRenderInTheWrapperScreen() {
        // a page link carrying its bundle in _wx_tpl: the bundle renders, hidenavbar hides the bar
        WeexWrapperActivity screen = openRouted("https://pages.example/course?hidenavbar=true&_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        assertRendered(wrapper.getWeexPageFragment().getWXSDKInstance(), BUNDLE);
        // The hidenavbar=true query parameter hides the wrapper's bar entirely.
        assertEquals(View.GONE, wrapper.getmTBWeexNavBarView().getVisibility());

        // a bundle link asking for Weex itself: the link is the bundle, the bar shows
        String search = "http://static.example/learn/app/weex/search/0.0.1/search.js?wh_weex=true";
        // With wh_weex=true the link itself is treated as the bundle, so the rendered bundle URL
        // is the whole link, query included.
        WeexWrapperActivity searchScreen = openRouted(search);
        wrapper = wrapper(searchScreen);
        assertRendered(wrapper.getWeexPageFragment().getWXSDKInstance(), search);
        // Without hidenavbar the bar stays visible, and its back arrow is what the next step taps.
        assertEquals(View.VISIBLE, wrapper.getmTBWeexNavBarView().getVisibility());
        // the bar's back arrow closes the screen
        AppTestSupport.nearestViewWithClickListener(
                wrapper.getmTBWeexNavBarView().findViewById(AppTestSupport.id("bar_left_item_icon"))).performClick();
        // The click goes to the nearest view with a click listener, starting from the icon;
        // finishing the screen is the expected effect.
        assertTrue(searchScreen.isFinishing());
    }

    @Test
    public void pageThatCannotBeFetchedShowsTheNetworkErrorViewAndRetries() {
        // the page's address answers 404
        AppTestSupport.withholdPage(BUNDLE, true);
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        // Lets the failed fetch report back before the error view is looked up.
        AppTestSupport.settle(300);
        View error = screen.getWindow().getDecorView().findViewById(AppTestSupport.id("error_view"));
        assertTrue("no error view on a render error", error.isShown());
        assertTrue(AppTestSupport.visibleTexts(error).contains("网络错误,请稍后再试!"));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();
        // A failed fetch leaves no root component, which is what separates this case from a
        // successful render.
        assertNull(page.getRootComponent());
        // served again: the retry renders it
        AppTestSupport.withholdPage(BUNDLE, false);
        // Served again before the tap, so the retry's fresh fetch succeeds.
        error.findViewById(AppTestSupport.id("error_retry_button")).performClick();
        AppTestSupport.settle(300);
        assertFalse(error.isShown());
        // The instance is looked up again rather than reusing page, since the retry may replace
        // it.
        assertRendered(wrapper(screen).getWeexPageFragment().getWXSDKInstance(), BUNDLE);
    }

    @Test
    public void pageCallsReachTheAppsModulesAndTheirCallbacksAnswer() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        WXSDKInstance page = wrapper.getWeexPageFragment().getWXSDKInstance();

        // Teardown signed the previous test out, so the first getUserInfo answers "false" as a
        // string, not a boolean.
        assertEquals("false", ((Map<?, ?>) call(page, "tbdxSkip", "getUserInfo", "CB").get(0)).get("isLogin"));
        // login from the page: the sign-in completes and the page hears success
        assertEquals("success", ((Map<?, ?>) call(page, "tbdxSkip", "login", "CB").get(0)).get("login"));
        // The module's login performs a real sign-in, so the session check holds afterwards as
        // well as the page hearing success.
        assertTrue(Login.checkSessionValid());
        Map<?, ?> user = (Map<?, ?>) call(page, "tbdxSkip", "getUserInfo", "CB").get(0);
        assertEquals("true", user.get("isLogin"));
        // String.valueOf turns a missing userId into "null", so this only proves some value came
        // back.
        assertFalse(String.valueOf(user.get("userId")).isEmpty());

        // the navigation bar module sets the title through the app's adapter
        call(page, "navigationBar", "setTitle", json("{\"title\":\"课程详情\"}"));
        // The title set through the module must appear as text somewhere inside the wrapper's bar
        // view.
        assertNotNull(AppTestSupport.findViewWithText(wrapper.getmTBWeexNavBarView(), "课程详情", true));
    }

    @Test
    public void pageShowsTheErrorViewAndItsRetryAnswersOrReloads() {
        // a page without the bar: the error view offers its own way back
        WeexWrapperActivity screen = openRouted("https://pages.example/course?hidenavbar=true&_wx_tpl=" + Uri.encode(BUNDLE));
        TBUWeexFragment weex = wrapper(screen).getWeexPageFragment();
        WXSDKInstance page = weex.getWXSDKInstance();
        View root = screen.getWindow().getDecorView();

        // Built by hand rather than through call(), because its answer only arrives after the
        // later button tap, not within call()'s single settle.
        SimpleJSCallback retry = new SimpleJSCallback(page.getInstanceId(), "retry");
        JSONArray args = new JSONArray();
        args.add(json("{\"title\":\"课程已下架\",\"subtitle\":\"换一门看看\",\"buttonTitle\":\"重试\"}"));
        args.add(retry);
        // Arguments are the texts object first and the retry callback second.
        WXModuleManager.callModuleMethod(page.getInstanceId(), "TBUError", "showErrorView", args);
        AppTestSupport.settle(300);
        View error = root.findViewById(AppTestSupport.id("error_view"));
        assertTrue(error.isShown());
        assertTrue(AppTestSupport.visibleTexts(error).containsAll(Arrays.asList("课程已下架", "换一门看看", "重试")));
        // With the bar hidden by hidenavbar, the error view's back_layout is shown instead.
        assertTrue(root.findViewById(AppTestSupport.id("back_layout")).isShown());
        View button = root.findViewById(AppTestSupport.id("error_retry_button"));
        button.performClick();
        AppTestSupport.settle(300);
        assertFalse(error.isShown());
        assertEquals(1, retry.getAnswers().size());
        // The retry answer carries the clicked button's view id under "index", so it must equal
        // that button's getId().
        assertEquals(button.getId(), ((JSONObject) retry.getAnswers().get(0)).getIntValue("index"));

        // without a callback the retry reloads the page: a new render of the same bundle
        JSONArray noCallback = new JSONArray();
        // No callback this time, so the retry has nothing to answer and reloads the page instead.
        noCallback.add(json("{\"title\":\"加载失败\",\"buttonTitle\":\"重试\"}"));
        WXModuleManager.callModuleMethod(page.getInstanceId(), "TBUError", "showErrorView", noCallback);
        AppTestSupport.settle(300);
        assertTrue(error.isShown());
        // A further wait before the tap; the click and the checks after it follow this ordering.
        AppTestSupport.settle(600);
        button.performClick();
        AppTestSupport.settle(300);
        assertFalse(error.isShown());
        // The reload builds a new instance on the same fragment, so the old one must differ from
        // the current one while the bundle stays the same.
        assertNotSame(page, weex.getWXSDKInstance());
        assertRendered(weex.getWXSDKInstance(), BUNDLE);

        // the error view's back closes the screen
        View back = root.findViewById(AppTestSupport.id("back_layout"));
        // Still visible after the reload because the page keeps hidenavbar.
        assertEquals(View.VISIBLE, back.getVisibility());
        back.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void pageRefreshReloadAndRegisteredNotificationsRenderItAfresh() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        TBUWeexFragment weex = wrapper(screen).getWeexPageFragment();
        WXSDKInstance first = weex.getWXSDKInstance();

        // refresh replaces the instance within call()'s settle, so the fragment's current instance
        // is read right after.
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
        // Registration keys on type and name; the next identical post is then expected to
        // re-render the page.
        call(second, "tbdxSkip", "registerNotification", json("{\"type\":3,\"name\":\"courseBought\"}"));
        call(second, "tbdxSkip", "postNotification", json("{\"type\":3,\"name\":\"courseBought\"}"));
        assertNotSame(second, weex.getWXSDKInstance());
        assertRendered(weex.getWXSDKInstance(), BUNDLE);
    }

    @Test
    public void pageOpensWeexLinksAsWeexAndOthersAsH5() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();

        // a Weex link goes to the wrapper screen, any other to the H5 screen
        call(page, "tbdxSkip", "openUrl", "https://pages.example/next?_wx_tpl=" + Uri.encode(BUNDLE));
        started(WeexWrapperActivity.class);
        // A plain web link goes to the hybrid H5 screen instead.
        call(page, "tbdxSkip", "openUrl", "https://h5.example.com/wendao/index.html");
        started(HybridActivity.class);
    }

    /** The page asks to open a native screen by target name; returns the result it hears (null: none). */
    private static String openWindow(WXSDKInstance page, String target, String params) {
        // The request is passed as JSON text, with params inserted raw, so params must itself be
        // valid JSON. For example, target ClassDetail with {"courseId":"c100"} sends
        // {"action":"create","target":"ClassDetail","params":{"courseId":"c100"}}.
        List<Object> answers = call(page, "tbdxSkip", "openWindow",
                "{\"action\":\"create\",\"target\":\"" + target + "\",\"params\":" + params + "}", "CB");
        // No answer gives null; otherwise the result is stringified, so a missing result becomes
        // "null".
        return answers.isEmpty() ? null : String.valueOf(((Map<?, ?>) answers.get(0)).get("result"));
    }

    private static Intent started(Class<? extends Activity> expected) {
        // Waits up to two seconds for the started intent, then checks its component class against
        // the expected screen.
        Intent next = AppTestSupport.nextStartedActivity(2000);
        assertNotNull(expected.getSimpleName() + " did not open", next);
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    @Test
    public void pageOpenWindowTargetsReachTheirScreens() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();

        // an answerer's profile; without the id nothing opens and the page hears failed
        assertEquals("success", openWindow(page, "ReplierDetail", "{\"replierID\":\"teacher_wang\"}"));
        assertEquals("teacher_wang", started(AnswererProfileActivity.class).getStringExtra("uid"));
        // An empty replierID makes the page hear "failed".
        assertEquals("failed", openWindow(page, "ReplierDetail", "{\"replierID\":\"\"}"));
        // A zero wait returns only what is already recorded; null proves the failed request
        // started nothing.
        assertNull(AppTestSupport.nextStartedActivity(0));

        // a class: the detail screen gets the course id under the name it reads
        assertEquals("success", openWindow(page, "ClassDetail", "{\"courseId\":\"c100\"}"));
        // The id sent as courseId must arrive as the courseId extra on the detail screen.
        assertEquals("c100", started(ClassDetailActivity.class).getStringExtra("courseId"));

        // the scanner, after the camera permission
        assertEquals("success", openWindow(page, "ScanCode", "{}"));
        started(CameraActivity.class);

        // asking a question needs a signed-in user: signed out the sign-in runs and the page hears
        // failed; signed in the ask check passes and the ask screen opens
        assertEquals("failed", openWindow(page, "AskQuestion", "{}"));
        assertTrue(Login.checkSessionValid());
        // The same request, now signed in, passes the ask check and opens the question screen.
        assertEquals("success", openWindow(page, "AskQuestion", "{}"));
        started(QuestionActivity.class);

        // search, a question, a live room
        openWindow(page, "Search", "{}");
        started(WeexWrapperActivity.class);
        openWindow(page, "QuestionDetail", "{\"questionID\":\"q1\"}");
        // The page's questionID parameter arrives as the questionId extra.
        assertEquals("q1", started(QuestionDetailActivity.class).getStringExtra("questionId"));
        openWindow(page, "Live", "{\"liveId\":\"l1\"}");
        assertEquals("l1", started(LiveDetailActivity.class).getStringExtra("liveId"));

        // the featured questions live in the main screen: the page closes
        assertEquals("success", openWindow(page, "Questions", "{}"));
        // This target does not start a screen of its own; the asserted effect is only that the
        // current screen finishes.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void qrWeexScreenRendersItsBundleAndHonoursTheBarSwitch() {
        // started from a screen, as its start method needs
        Activity host = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        // The third argument false corresponds to the hidden bar asserted below; start needs an
        // Activity, hence the routed host.
        QRWeexActivity.start(host, BUNDLE, false);
        Intent opened = AppTestSupport.nextStartedActivity(500);
        // Launched from the recorded intent, since nothing else builds the started screen.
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
        // The screen's instance and noDate mask are read as fields, not through accessors.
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
            // Restores connectivity even if an assertion above fails, so later tests are not left
            // offline.
            setOnline(true);
        }
        // Back online, a tap on the mask re-renders into the same field, checked after a settle.
        screen.noDate.performClick();
        AppTestSupport.settle(300);
        assertRendered(screen.mWXSDKInstance, BUNDLE);
        assertFalse(screen.noDate.isShown());

        // its back button closes it
        screen.findViewById(AppTestSupport.id("img_back")).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void weexScreenRendersTheBundleOfItsPageLink() {
        // The extra holds the whole page link, not the bundle; the screen is expected to take the
        // bundle out of the link's own _wx_tpl query.
        Intent intent = new Intent(app(), WeexActivity.class)
                .putExtra("_wx_tpl", "https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WeexActivity screen = AppTestSupport.launch(intent);
        WeexPageFragment page = (WeexPageFragment)
                screen.getSupportFragmentManager().findFragmentByTag(WeexPageFragment.FRAGMENT_TAG);
        assertRendered(page.getWXSDKInstance(), BUNDLE);
    }

    @Test
    public void homeAndStudyTabsRenderTheirWeexPages() {
        MainActivity main = AppTestSupport.launch(new Intent(app(), MainActivity.class));

        // the home tab: the index page renders, the loading mask goes away
        tap(main, "home");
        // The home fragment is registered under a fixed tab title as its tag, so the lookup
        // depends on that exact string.
        PageWeexFragment home = (PageWeexFragment) main.getSupportFragmentManager().findFragmentByTag("首页");
        assertNotNull(home);
        assertRendered(home.mWXSDKInstance, "http://ossgw.alicdn.com/tbdaxue/app/weex/index/default/weexApp.weex.js");
        // The no-data mask must be hidden once the index page has rendered.
        assertFalse(home.getView().findViewById(AppTestSupport.id("weex_nodate")).isShown());
        // its search box opens the Weex search page
        home.getView().findViewById(AppTestSupport.id("home_search_layout")).performClick();
        // The search page opens in the wrapper screen with hidenavbar passed as the string "true".
        assertEquals("true", started(WeexWrapperActivity.class).getStringExtra("hidenavbar"));

        // its scan button opens the scanner
        home.getView().findViewById(AppTestSupport.id("img_saoma")).performClick();
        started(CameraActivity.class);
        // a page announcing a sign-in: the home page renders afresh
        WXSDKInstance before = home.mWXSDKInstance;
        // A type 1 notification announces a sign-in, and the home page re-renders in response.
        call(before, "tbdxSkip", "postNotification", json("{\"type\":1}"));
        assertNotSame(before, home.mWXSDKInstance);
        // A new instance of the same bundle: the URL is taken from the old instance rather than
        // repeated.
        assertRendered(home.mWXSDKInstance, before.getBundleUrl());

        // the study tab: the study bundle of its page link renders under the titled bar
        tap(main, "tao_da_tu_wen");
        // On the study tab the main screen hosts the same wrapper fragment as routed pages, so
        // wrapper() finds it.
        PageWeexWrapperFragment study = wrapper(main);
        assertRendered(study.getWeexPageFragment().getWXSDKInstance(),
                "http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js");
        assertNotNull(AppTestSupport.findViewWithText(study.getmTBWeexNavBarView(), "学习", true));
    }

    /** The renderer places a page's element: the component registered for its type, attributes applied. */
    private static <T extends WXComponent> T element(WXSDKInstance page, String type, String attrs) throws Exception {
        // Looks up the class the engine registered for the type name, which proves the app
        // registered its own component for it.
        Class<? extends WXComponent> cls = WXSDKEngine.getComponentClass(type);
        assertNotNull("no component for " + type, cls);
        // The ref is always type + "_1", so two elements of the same type in one page share a ref.
        WXDomObject dom = new WXDomObject(type + "_1", type);
        dom.getAttrs().putAll(json(attrs));
        // The cast requires a rendered page whose root is a container; an unrendered page fails
        // here.
        WXVContainer root = (WXVContainer) page.getRootComponent();
        // Built through the constructor that takes instance, DOM object and parent, then attached
        // before its properties are applied.
        WXComponent c = cls.getConstructor(WXSDKInstance.class, WXDomObject.class, WXVContainer.class)
                .newInstance(page, dom, root);
        root.addChild(c);
        // Applies the attributes after attachment so the component updates its host view from
        // them.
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
        // The tel attribute becomes the visible text, and a tel: URL span is expected to cover it.
        assertEquals("95188", tel.getText().toString());
        URLSpan[] links = ((Spanned) tel.getText())
                .getSpans(0, tel.length(), URLSpan.class);
        assertEquals("tel:95188", links[0].getURL());

        PieChart pie = (PieChart) element(page, "pieChart",
                "{\"cStyle\":{\"centerText\":\"学习分布\",\"drawValues\":true},"
                        + "\"dataSource\":[{\"name\":\"直播\",\"value\":3,\"color\":\"#ff0000\"},"
                        + "{\"name\":\"课程\",\"value\":1,\"color\":\"#00ff00\"}]}").getHostView();
        assertEquals("学习分布", pie.getCenterText().toString());
        assertEquals(2, pie.getData().getDataSet().getEntryCount());
        // Entry colours follow the data order, so index 0 is the first item's colour, #ff0000,
        // which equals Color.RED.
        assertEquals(Color.RED, pie.getData().getDataSet().getColor(0));

        LineChart line = (LineChart) element(page, "lineChart",
                "{\"cStyle\":{\"maxY\":10,\"minY\":0,\"xLabels\":[\"一\",\"二\",\"三\"]},"
                        + "\"dataSource\":[{\"dataTitle\":\"本周\",\"data\":[1,5,3],\"lineColor\":\"#0000ff\","
                        + "\"showPointLabel\":true,\"pointLabelColor\":\"#ff0000\",\"pointLabelFontSize\":10}]}").getHostView();
        // One data set per dataSource element; this one has three points from data [1,5,3].
        LineDataSet week = (LineDataSet) line.getData().getDataSets().get(0);
        assertEquals("本周", week.getLabel());
        assertEquals(3, week.getEntryCount());
        // lineColor #0000ff equals Color.BLUE.
        assertEquals(Color.BLUE, week.getColor(0));
        // pointLabelColor sets the data set's value text colour.
        assertEquals(Color.RED, week.getValueTextColor());

        VideoView video = (VideoView) element(page, "video", "{\"controls\":true}").getHostView();
        assertTrue(video.isShown());
        // With controls true a media controller is attached; the VideoView's private field is read
        // by reflection to check it.
        assertNotNull(ReflectionHelpers.getField(video, "mMediaController"));
    }

    @Test
    public void pageDrivesTheNavigationBarAndTheLoadingView() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        PageWeexWrapperFragment wrapper = wrapper(screen);
        WXSDKInstance page = wrapper.getWeexPageFragment().getWXSDKInstance();
        View bar = wrapper.getmTBWeexNavBarView();

        call(page, "navigationBar", "hide", json("{}"));
        assertFalse(bar.isShown());
        // hide also clears the wrapper's showable flag, and show sets it again.
        assertFalse(wrapper.getNavBarShowable());
        call(page, "navigationBar", "show", json("{}"));
        assertTrue(bar.isShown());
        assertTrue(wrapper.getNavBarShowable());
        // a colour the bar can't read is answered as an error, and the page goes on
        JSONArray style = new JSONArray();
        style.add(json("{\"color\":\"dark blue\"}"));
        // An unreadable colour makes the call return a WXError object rather than throw, and the
        // screen keeps running.
        assertTrue(WXModuleManager.callModuleMethod(page.getInstanceId(), "navigationBar", "setStyle", style) instanceof com.alibaba.aliweex.WXError);
        assertFalse(screen.isFinishing());

        // a right item: its tap answers the page with the item index
        SimpleJSCallback tapped = new SimpleJSCallback(page.getInstanceId(), "right");
        // The right item takes its texts and a tap callback; the tap answers index 0 for this
        // single item.
        JSONArray args = new JSONArray();
        args.add(json("{\"title\":\"分享\"}"));
        args.add(tapped);
        WXModuleManager.callModuleMethod(page.getInstanceId(), "navigationBar", "setRightItem", args);
        View share = AppTestSupport.findViewWithText(bar, "分享", true);
        assertNotNull(share);
        // Clicks the nearest view with a click listener, starting from the found text view.
        AppTestSupport.nearestViewWithClickListener(share).performClick();
        assertEquals(0, ((JSONObject) tapped.getAnswers().get(0)).getIntValue("index"));

        // a left item with a title shows it in place of the back arrow, and its tap answers too
        SimpleJSCallback left = new SimpleJSCallback(page.getInstanceId(), "left");
        args = new JSONArray();
        args.add(json("{\"title\":\"关闭\"}"));
        args.add(left);
        // A titled left item replaces the back arrow, so tapping it answers the page instead of
        // finishing the screen.
        WXModuleManager.callModuleMethod(page.getInstanceId(), "navigationBar", "setLeftItem", args);
        View close = AppTestSupport.findViewWithText(bar, "关闭", true);
        assertNotNull("the left item's title is not shown", close);
        AppTestSupport.nearestViewWithClickListener(close).performClick();
        assertEquals(0, ((JSONObject) left.getAnswers().get(0)).getIntValue("index"));
        assertFalse(screen.isFinishing());

        // the loading view the page asks for covers the page until it hides it
        call(page, "TBUError", "showLoadingView");
        // Looked up in the whole window, since the loading view lies outside the page's own views.
        View loading = screen.getWindow().getDecorView().findViewById(AppTestSupport.id("loading"));
        assertNotNull(loading);
        assertTrue(loading.isShown());
        call(page, "TBUError", "hideLoadingView");
        assertFalse(loading.isShown());
        // Hiding also hides the loading view's parent, so nothing is left covering the page.
        assertFalse(((View) loading.getParent()).isShown());

    }

    @Test
    public void pageAsksForDeviceFactsAndTheScreenAnswers() {
        WeexWrapperActivity screen = openRouted("https://pages.example/course?_wx_tpl=" + Uri.encode(BUNDLE));
        WXSDKInstance page = wrapper(screen).getWeexPageFragment().getWXSDKInstance();
        DisplayMetrics dm = screen.getResources().getDisplayMetrics();

        Map<?, ?> device = (Map<?, ?>) call(page, "tbdxSkip", "getDeviceInfo", "CB").get(0);
        // Device facts come back as strings: type "1" and the build's version name.
        assertEquals("1", device.get("type"));
        assertEquals(BuildConfig.VERSION_NAME, device.get("versionName"));
        // the page lays itself out by the screen size and the status bar height
        Map<?, ?> bars = (Map<?, ?>) call(page, "tbdxSkip", "androidBarHeight", "CB").get(0);
        // assertEquals(Object, Object) applies here, so width and height must be answered as
        // Integer values for these comparisons to pass.
        assertEquals(dm.widthPixels, bars.get("width"));
        assertEquals(dm.heightPixels, bars.get("height"));
        // The cast assumes the status bar height is an Integer; it must be positive.
        assertTrue((Integer) bars.get("sbh") > 0);

        int keepOn = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        // open:1 sets the keep-screen-on window flag; an object without open clears it again.
        call(page, "tbdxSkip", "keepScreenOnLight", json("{\"open\":1}"));
        assertTrue((screen.getWindow().getAttributes().flags & keepOn) != 0);
        call(page, "tbdxSkip", "keepScreenOnLight", json("{}"));
        assertEquals(0, screen.getWindow().getAttributes().flags & keepOn);

        // printLog is expected to show its argument as a toast, read back from Robolectric's toast
        // shadow.
        call(page, "tbdxSkip", "printLog", "已加入学习计划");
        assertEquals("已加入学习计划", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void restoredHomeScreenKeepsOneStudyPageAndHidesItOnTheHomeTab() {
        // setup() takes the screen through create, start and resume, so its tabs exist before the
        // taps.
        ActivityController<MainActivity> main =
                Robolectric.buildActivity(MainActivity.class).setup();
        AppTestSupport.settle(300);
        tap(main.get(), "home");
        tap(main.get(), "tao_da_tu_wen");
        // the system recreates the screen (rotation, or the process comes back)
        main.recreate();
        AppTestSupport.settle(300);
        tap(main.get(), "home");
        PageWeexWrapperFragment study = wrapper(main.get());
        // The restored study page must still be hidden while the home tab is selected.
        assertTrue(study.isHidden());
        tap(main.get(), "tao_da_tu_wen");
        // Counts wrapper fragments in the manager; exactly one means the restore reused the page
        // rather than adding another.
        int studyPages = 0;
        for (Fragment f : main.get().getSupportFragmentManager().getFragments()) {
            studyPages += f instanceof PageWeexWrapperFragment ? 1 : 0;
        }
        assertEquals(1, studyPages);
        assertFalse(study.isHidden());
        assertRendered(study.getWeexPageFragment().getWXSDKInstance(),
                "http://ossgw.alicdn.com/tbdaxue/app/weex/study/0.0.1/index.js");
        // This screen was built here rather than through AppTestSupport.launch, so it is taken
        // down here.
        main.pause().stop().destroy();
    }

    private static void tap(Activity screen, String tabId) {
        // Resolves the id from its resource name, clicks the nearest view with a click listener,
        // then settles so the tab switch and render finish.
        View tab = screen.getWindow().getDecorView().findViewById(AppTestSupport.id(tabId));
        AppTestSupport.nearestViewWithClickListener(tab).performClick();
        AppTestSupport.settle(300);
    }
}
