/*
 * Tests that call each JS-bridge plugin by name through WVJsBridge.callMethod, against the WebView
 * of a hybrid screen opened fresh before every test. Each test checks what reached the callback
 * and any side effects: the next started activity's intent, the screen's title or finishing state,
 * recorded analytics events, or the gateway's answer. The local gateway runs once for the whole
 * class. call turns the asynchronous callback into a blocking wait by settling in 50 ms rounds
 * until an answer lands or the time runs out.
 */
package com.taobao.tdvideo.webview.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.jsbridge.WVPluginManager;
import android.taobao.windvane.webview.WVWebView;
import android.view.KeyEvent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.main.question.QuestActivity;
import com.taobao.tdvideo.main.reply.EditReplyActivity;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.search.CourseSearchActivity;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.taobao.tdvideo.windvane.WVUserTrack;
import com.ut.mini.UTAnalytics;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The JS-bridge plugins the app registers, each called by its name through the WindVane bridge
 * from a page in the hybrid screen, as the page's script calls them.
 */
@RunWith(RobolectricTestRunner.class)
public class JsBridgePluginsTest {

    /**
     * The value that getDeviceInfo's ttid, getUa's ret and the script-side callback must all
     * carry; three tests compare against this one constant.
     */
    private static final String TTID = "10000000@tdvideo_android_4.1.3";

    /**
     * Set anew by openPage before every test, so no screen or page carries over between tests.
     */
    private Activity screen;
    private WVWebView page;

    /** The session lives in a static: leave no user signed in for the next test. */
    @After
    public void signOut() {
        AppTestSupport.signOut();
    }

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    /** A new user on the main screen opens an H5 page in the hybrid screen. */
    @Before
    public void openPage() {
        // Signing out before opening means each test starts as a new user, which the sign-in
        // checks in getUserInfoNeedsTheUserSignedIn and routerTargetsOpenTheirScreens depend on.
        AppTestSupport.signOut();
        screen = AppTestSupport.openH5PageInHybridScreen("https://h5.example.com/wendao/index.html");
        // Every bridge call needs this WebView, so a screen without one fails here once rather
        // than inside each test.
        page = AppTestSupport.findView(screen.getWindow().getDecorView(), WVWebView.class, false);
        assertNotNull(page);
    }

    /** What came back to the page's callback (ok stays null when the plugin answered nothing). */
    private static final class Answer {
        /**
         * The fields are volatile so the polling loop in call sees values that onResult wrote,
         * even if the callback runs on another thread.
         */
        volatile Boolean ok;
        volatile JSONObject result;
    }

    /**
     * 200 ms suits plugins that answer at once; calls that wait on the gateway pass their own,
     * longer wait.
     */
    private Answer call(String plugin, String method, String params) {
        return call(plugin, method, params, 200);
    }

    /** Waits up to waitMillis for the answer (plugins that answer at all mostly answer at once). */
    private Answer call(String plugin, String method, String params, long waitMillis) {
        // The Answer is final so the anonymous listener can write into it; call returns it whether
        // or not it was filled.
        final Answer answer = new Answer();
        WVJsBridge.getInstance().callMethod(page, plugin, method, params, new WVCallBackContext.ResultListener() {
            @Override
            public void onResult(boolean success, String resultJson) {
                answer.ok = success;
                answer.result = JSON.parseObject(resultJson);
            }
        });
        long end = System.currentTimeMillis() + waitMillis;
        // do-while ensures at least one settle round runs even when the answer came synchronously,
        // so queued work such as a started activity gets a chance to happen before the test looks
        // for it.
        do {
            AppTestSupport.settle(50);
        } while (answer.ok == null && System.currentTimeMillis() < end);
        return answer;
    }

    /**
     * Returns null when nothing started within 500 ms, which the empty-keyword and first
     * AskQuestion checks assert.
     */
    private static Intent started() {
        return AppTestSupport.nextStartedActivity(500);
    }

    @Test
    public void basePluginActions() {
        Answer a = call("Base", "openBrowser", "{\"url\":\"https://www.example.org/help\"}");
        assertTrue(a.ok);
        Intent browser = started();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://www.example.org/help", browser.getDataString());
        // Without a url, openBrowser answers failure.
        assertFalse(call("Base", "openBrowser", "{}").ok);

        a = call("Base", "getDeviceInfo", "{}");
        assertTrue(a.ok);
        assertEquals(TTID, a.result.getString("ttid"));
        // Each of these keys must come back as a non-empty string.
        for (String key : new String[]{"model", "network", "deviceId", "clientTime", "imei"}) {
            assertFalse(key, a.result.getString(key).isEmpty());
        }

        assertTrue(call("Base", "setTitle", "{\"title\":\"课程详情\"}").ok);
        assertEquals("课程详情", screen.getTitle().toString());

        assertTrue(call("Base", "hideNavBar", "{}").ok);
        assertTrue(call("Base", "showNavBar", "{}").ok);

        // The hybrid screen must get the URL unchanged, including both query parameters, together
        // with the title extra the test expects for this article link.
        a = call("Base", "openWindow", "{\"url\":\"https://h5.example.com/article.html?id=9&from=list\"}");
        assertTrue(a.ok);
        Intent window = started();
        assertEquals(HybridActivity.class.getName(), window.getComponent().getClassName());
        assertEquals("https://h5.example.com/article.html?id=9&from=list", window.getStringExtra("url"));
        assertEquals("图文详情", window.getStringExtra("title"));
        // The encoded %26 and the fragment must survive as written, not decoded into a second
        // query parameter.
        call("Base", "openWindow", "{\"url\":\"https://h5.example.com/search.html?q=a%26b#top\"}");
        assertEquals("https://h5.example.com/search.html?q=a%26b#top", started().getStringExtra("url"));
        // The older Base plugin class in core.external.windvane is checked too: it is initialized
        // with this screen and page and given the same URL through openHybridPage directly.
        com.taobao.tdvideo.core.external.windvane.Base older = new com.taobao.tdvideo.core.external.windvane.Base();
        older.initialize(screen, page);
        older.openHybridPage("https://h5.example.com/search.html?q=a%26b#top");
        assertEquals("https://h5.example.com/search.html?q=a%26b#top", started().getStringExtra("url"));

        // A method the plugin does not know fails with HY_NO_HANDLER in the result's ret field.
        a = call("Base", "nosuchaction", "{}");
        assertFalse(a.ok);
        assertEquals("HY_NO_HANDLER", a.result.getString("ret"));
    }

    @Test
    public void getUserInfoNeedsTheUserSignedIn() {
        Answer a = call("Base", "getUserInfo", "{}");
        assertFalse(a.ok);
        assertEquals("Please login first.", a.result.getString("msg"));

        // After signing in, the plugin's nick must equal "tester", and its userId and sid must
        // match what Login itself reports.
        Login.login(true);
        AppTestSupport.settle(200);
        a = call("Base", "getUserInfo", "{}");
        assertTrue(a.ok);
        assertEquals("tester", a.result.getString("nick"));
        assertEquals(Login.getUserId(), a.result.getString("userId"));
        assertEquals(Login.getSid(), a.result.getString("sid"));
    }

    @Test
    public void userTrackSendsThePagesEvent() {
        // Clearing first makes the newest record this call's event.
        UTAnalytics.getInstance().clearSentRecords();
        Answer a = call("WVTBUserTrack", "toUT", "{\"eventLabel\":\"button-share\",\"pageName\":\"page_h5\",\"args\":{\"course\":\"5001\"}}");
        assertTrue(a.ok);
        List<Map<String, String>> sent = UTAnalytics.getInstance().getSentRecords();
        Map<String, String> event = sent.get(sent.size() - 1);
        assertEquals("control", event.get("type"));
        assertEquals("page_h5", event.get("page"));
        assertEquals("button-share", event.get("label"));
        assertEquals("5001", event.get("course"));

        // With a duration, the event is recorded as custom and the duration comes back as the
        // string "1500".
        a = call("WVTBUserTrack", "toUT", "{\"eventLabel\":\"video-play\",\"pageName\":\"page_h5\",\"duration\":1500}");
        assertTrue(a.ok);
        sent = UTAnalytics.getInstance().getSentRecords();
        assertEquals("custom", sent.get(sent.size() - 1).get("type"));
        assertEquals("1500", sent.get(sent.size() - 1).get("duration"));

        // A call without eventLabel fails with HY_PARAM_ERR and must record nothing, so the count
        // stays unchanged.
        int before = UTAnalytics.getInstance().getSentRecords().size();
        a = call("WVTBUserTrack", "toUT", "{\"pageName\":\"page_h5\"}");
        assertFalse(a.ok);
        assertEquals("HY_PARAM_ERR", a.result.getString("ret"));
        assertEquals(before, UTAnalytics.getInstance().getSentRecords().size());
    }

    @Test
    public void searchCourseOpensSearchWithTheTypedKeyword() {
        // The keyword contains &; the results URL must decode it back whole, so the plugin has to
        // encode it into the search parameter.
        assertTrue(call("DXSearchModule", "searchCourse", "{\"courseKeyWord\":\"直播&带货\"}").ok);
        Intent search = started();
        assertEquals(CourseSearchActivity.class.getName(), search.getComponent().getClassName());
        CourseSearchActivity searchScreen = AppTestSupport.launch(search);
        WVWebView results = AppTestSupport.findView(searchScreen.getWindow().getDecorView(), WVWebView.class, false);
        Uri loaded = Uri.parse(shadowOf(results).getLastLoadedUrl());
        // clearQuery lets the base address be compared separately from the search parameter.
        assertEquals("https://market.portal.example/markets/daxue/search/list", loaded.buildUpon().clearQuery().toString());
        assertEquals("直播&带货", loaded.getQueryParameter("search"));

        // back steps through the results' history, then closes the search
        shadowOf(results).setCanGoBack(true);
        searchScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        // With history available, back calls goBack exactly once and the screen stays open.
        assertEquals(1, shadowOf(results).getGoBackInvocations());
        assertFalse(searchScreen.isFinishing());
        shadowOf(results).setCanGoBack(false);
        searchScreen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(searchScreen.isFinishing());

        // an empty keyword is answered but opens nothing
        assertTrue(call("DXSearchModule", "searchCourse", "{\"courseKeyWord\":\"\"}").ok);
        assertNull(started());
        // Params that are not JSON fail.
        assertFalse(call("DXSearchModule", "searchCourse", "not json").ok);
    }

    @Test
    public void uaMtopAndRouterModulePlugins() {
        Answer a = call("DXTaoDaUa", "getUa", "{}");
        assertTrue(a.ok);
        assertEquals(TTID, a.result.getString("ret"));
        // An unknown method on DXTaoDaUa fails.
        assertFalse(call("DXTaoDaUa", "getName", "{}").ok);

        // The mtop calls wait up to 5000 ms, since their answer comes back from the gateway
        // started for this class.
        a = call("MtopWVPlugin", "send", "{\"api\":\"mtop.taobao.coursecenter.wendao.question.detail\",\"v\":\"1.0\","
                + "\"data\":{\"questionId\":\"30001\"}}", 5000);
        assertTrue(String.valueOf(a.result), a.ok);
        assertEquals("新店没有流量，第一个月应该先做什么？",
                a.result.getJSONObject("data").getJSONObject("result").getJSONObject("question").getString("content"));
        // needLogin while signed out fails, with the first ret entry starting
        // FAIL_SYS_SESSION_EXPIRED.
        a = call("MtopWVPlugin", "send", "{\"api\":\"mtop.taobao.coursecenter.wendao.question.myquestions\",\"v\":\"1.0\","
                + "\"needLogin\":true,\"data\":{}}", 5000);
        assertFalse(a.ok);
        assertTrue(a.result.getJSONArray("ret").getString(0).startsWith("FAIL_SYS_SESSION_EXPIRED"));

        // the other helpers' plugins are registered under the names pages call
        assertEquals(WVUserTrack.class, WVPluginManager.getPluginClass("WVTBUserTrack"));
        assertEquals(WVDownloader.class, WVPluginManager.getPluginClass("WVDownloader"));
        assertEquals(DXShareModule.class, WVPluginManager.getPluginClass("DXShareModule"));
        assertEquals(DXLoginModule.class, WVPluginManager.getPluginClass("DXLoginModule"));

        // the page closes its own screen
        call("DXRouterModule", "popWindow", "{}");
        // popWindow finishes the hybrid screen that hosts the page.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void routerTargetsOpenTheirScreens() {
        // asking a question needs a signed-in user: a new user is sent to sign in first
        call("TBUWVRouter", "invoke", "{\"target\":\"AskQuestion\",\"params\":{}}");
        // The first AskQuestion opens no screen but leaves a valid session behind, so the same
        // call made again opens QuestActivity.
        assertNull(started());
        assertTrue("no sign-in for a new user", Login.checkSessionValid());
        call("TBUWVRouter", "invoke", "{\"target\":\"AskQuestion\",\"params\":{}}");
        assertEquals(QuestActivity.class.getName(), started().getComponent().getClassName());
        call("TBUWVRouter", "invoke", "{\"target\":\"AskQuestion\",\"params\":{\"replierID\":\"1001\"}}");
        assertEquals(QuestActivity.class.getName(), started().getComponent().getClassName());

        AppTestSupport.settle(1100);
        // the page is answered once the screen opens
        assertTrue(call("TBUWVRouter", "invoke", "{\"target\":\"QuestionDetail\",\"params\":{\"questionID\":\"30001\"}}").ok);
        Intent detail = started();
        assertEquals(ReplyActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("30001", detail.getStringExtra("questionId"));

        call("TBUWVRouter", "invoke", "{\"target\":\"AnswerQuestion\",\"params\":{\"questionID\":\"30001\",\"questionTitle\":\"新店没有流量\"}}");
        Intent answer = started();
        assertEquals(EditReplyActivity.class.getName(), answer.getComponent().getClassName());
        // The question extra is a serialized ReplyInfo.ReplyQuestion whose id and content come
        // from the questionID and questionTitle params.
        ReplyInfo.ReplyQuestion question = (ReplyInfo.ReplyQuestion) answer.getSerializableExtra("question");
        assertEquals("30001", question.id);
        assertEquals("新店没有流量", question.content);
    }

    /** The camera (its picture from "camera.picture") hands the upload to the app's upload service, which answers the page. */
    @Test
    public void cameraWithUploadAnswersThroughTheAppsUploadService() {
        // A real PNG from the app's resources, resolved relative to the working directory, so the
        // test expects to run from the module root.
        String picture = new File("src/main/res/mipmap-xhdpi/ic_launcher.png").getAbsolutePath();
        System.setProperty("camera.picture", picture);
        try {
            Answer a = call("WVCamera", "takePhoto", "{\"upload\":true}");
            assertTrue(String.valueOf(a.result), a.ok);
            // The result's params field is itself a JSON string, so it is parsed a second time to
            // read filePath.
            assertEquals(picture, JSON.parseObject(a.result.getString("params")).getString("filePath"));
        } finally {
            // Cleared in finally so later tests never pick up this picture path, even when an
            // assertion above fails.
            System.clearProperty("camera.picture");
        }
    }

    @Test
    public void pageScriptCallReachesPluginAndGetsItsCallback() {
        // The object the page registered under WVJsBridge.JS_OBJECT, called the way page script
        // would call it, with "wv7" as the callback id.
        Object bridge = shadowOf(page).getJavascriptInterface(WVJsBridge.JS_OBJECT);
        ((WVJsBridge.JsInterface) bridge).call("DXTaoDaUa", "getUa", "{}", "wv7");
        AppTestSupport.settle(200);
        String script = shadowOf(page).getLastEvaluatedJavascript();
        // The answer returns as evaluated script: onComplete with the same id, success true and
        // the ret value.
        assertTrue(script, script.contains("onComplete(\"wv7\",true,{\"ret\":\"" + TTID + "\"})"));
    }
}
