package com.taobao.tdvideo.receiver;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.msgassistant.Config;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.agoo.PushPoller;
import com.taobao.login4android.Login;
import com.taobao.tao.log.LogLevel;
import com.taobao.tao.log.TLogController;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.EntryActivity;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.splash.SplashActivity;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.intf.MtopGateway;

import static com.taobao.tdvideo.AppTestSupport.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Push messages from the app's start: a message posted to the gateway's mtop.push.msg.sendMessage
 * (the notification text as the app's code reads it: title, text, exts.detail = the link) is
 * fetched by the push client that the app's init registers, reaches TaobaoIntentService, is shown
 * as a notification by AgooMsgReceiver, and its tap goes through AgooMsgHandlerReceiver and
 * EntryActivity to MainActivity, which opens the link.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    private static final String HTTP_LINK = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=5002";

    @BeforeClass
    public static void gateway() throws Exception {
        // The push client's polling thread stays asleep: each test polls once itself (a poll the
        // thread makes anyway delivers through the main looper, which settle runs).
        System.setProperty("agoo.poll.ms", "3600000");
        AppTestSupport.startGateway();
        forgetPushManager();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
        System.clearProperty("agoo.poll.ms");
    }

    /**
     * AgooOperationManager keeps the first Application it is given (one per process on a device);
     * each test gets a new Application, so this lets the next one's init build its own.
     */
    @After
    public void afterEach() throws Exception {
        forgetPushManager();
        AppTestSupport.signOut();
    }

    private static void forgetPushManager() throws Exception {
        Field instance = AgooOperationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void httpLinkNotificationOpensHybridPage() throws Exception {
        // The app's init registered the push channel (the client told TaobaoIntentService) and
        // the client polls the gateway.
        assertTrue("push channel never registered", pushChannelReady());
        assertTrue(ACCSManager.isAppBinded());
        assertTrue(PushPoller.isRunning());

        Notification n = push(message("课程上新", "第8节已更新", HTTP_LINK));
        assertNotNull("no notification shown", n);
        View shown = n.contentView.apply(RuntimeEnvironment.getApplication(), new FrameLayout(RuntimeEnvironment.getApplication()));
        assertEquals("课程上新", ((TextView) shown.findViewById(id("title"))).getText().toString());
        assertEquals("第8节已更新", ((TextView) shown.findViewById(id("content"))).getText().toString());

        Intent main = openedThrough(tap(n), HTTP_LINK);
        AppTestSupport.launch(main);
        Intent page = AppTestSupport.nextStartedActivity(2000);
        assertNotNull("main screen opened no page", page);
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(HTTP_LINK, page.getStringExtra("url"));
        assertTrue(page.getBooleanExtra("showLeft", false));
    }

    /** The gateway's own seed message (fresh data) opens the link it carries. */
    @Test
    public void seedMessageOpensItsLink() throws Exception {
        AppTestSupport.startGateway();
        assertTrue("push channel never registered", pushChannelReady());
        Application app = RuntimeEnvironment.getApplication();
        PushPoller.pollNow(app);
        AppTestSupport.settle(300);
        Notification seed = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("课程更新".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                seed = n;
            }
        }
        assertNotNull("seed message not shown", seed);
        openedThrough(tap(seed), "https://h5.example.com/course/5002.html");
    }

    @Test
    public void tdvideoLinkNotificationReachesMainScreen() throws Exception {
        String link = "tdvideo://page.td/page/openHybrid?param1=https://h5.m.taobao.com/app/daxue/www/detail.htm";
        openedThrough(tap(push(message("直播预告", "今晚八点", link))), link);
    }

    @Test
    public void notificationWithoutLinkOpensMainScreen() throws Exception {
        // No link: the message's detail is empty.
        Intent entry = tap(push(message("欢迎", "来看看新课", "")));
        assertNotNull("tap opened nothing", entry);
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        AppTestSupport.launch(entry);
        Intent splash = AppTestSupport.nextStartedActivity(2000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        AppTestSupport.launch(splash);
        Intent main = AppTestSupport.nextStartedActivity(10000);
        assertNotNull("splash never opened the main screen", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
    }

    /** MainActivity's message observer, and taps on messages that name no page. */
    @Test
    public void mainScreenToastsArrivalsAndDetaillessTapsOpenNothing() throws Exception {
        AppTestSupport.openMainScreen();
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();

        push(message("有链接", "a", HTTP_LINK));
        assertEquals("this message is one message", ShadowToast.getTextOfLatestToast());

        JSONObject noDetail = message("无详情", "b", null).fluentPut("exts", new JSONObject().fluentPut("kind", "notice"));
        Notification n = push(noDetail);
        assertNotNull(n);
        assertEquals("this message is not one message", ShadowToast.getTextOfLatestToast());
        assertNull(tap(n));

        int toasts = ShadowToast.shownToastCount();
        n = push(message("无扩展", "c", null));
        assertNotNull(n);
        assertEquals(toasts, ShadowToast.shownToastCount());
        assertNull(tap(n));
    }

    @Test
    public void loginFromMeTabBindsUserOnPushChannel() {
        AppTestSupport.signOut();
        MainActivity main = AppTestSupport.openMainScreen();
        main.findViewById(id("my_btn")).performClick();
        AppTestSupport.settle(300);
        AppTestSupport.nearestViewWithClickListener(main.findViewById(id("fragment_news_textview_nickname"))).performClick();
        AppTestSupport.settle(1000);

        String userId = Login.getUserId();
        assertNotNull("not logged in", userId);
        List<String> history = ACCSManager.getUserBindHistory();
        assertEquals("bind:" + userId, history.get(history.size() - 1));
        assertTrue(AgooOperationManager.getInstance(main).isBindedUser());
    }

    /** A remote log command posted for ACCS's "motu-remote" service reaches AccsLTogService, which sets the levels. */
    @Test
    public void tlogLevelCommandForMotuRemoteSetsLogLevels() {
        assertTrue("push channel never registered", pushChannelReady());
        assertFalse(TLogController.getInstance().isLoggable("wendao", LogLevel.D));
        Map<String, String> data = new HashMap<>();
        data.put("serviceId", "motu-remote");
        data.put("notification", "{\"command\":\"tlog.level\",\"level\":\"WARN\",\"modules\":\"wendao:DEBUG\"}");
        MtopGateway.call("mtop.push.msg.sendMessage", "1.0", data, false);
        PushPoller.pollNow(RuntimeEnvironment.getApplication());
        assertTrue(TLogController.getInstance().isLoggable("wendao", LogLevel.D));
        assertTrue(TLogController.getInstance().isLoggable(null, LogLevel.W));
    }

    /**
     * Waits (bounded) for the app's init on its worker threads: the push channel registered (the
     * "registered" broadcast TaobaoIntentService sends) and the message receiver action set.
     */
    private static boolean pushChannelReady() {
        Application app = RuntimeEnvironment.getApplication();
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            boolean registered = false;
            for (Intent b : shadowOf(app).getBroadcastIntents()) {
                registered |= (app.getPackageName() + ".registered").equals(b.getAction());
            }
            if (registered && AgooMsgReceiver.AGOO_MSG_NOTIFICATION_ACTION.equals(Config.getInstance().getAgooReveiverAction(app))) {
                return true;
            }
            AppTestSupport.settle(100);
        }
        return false;
    }

    /** The notification text as the app reads it; link null leaves out exts. */
    private static JSONObject message(String title, String text, String link) {
        JSONObject body = new JSONObject(true).fluentPut("title", title).fluentPut("text", text);
        if (link != null) {
            body.put("exts", new JSONObject().fluentPut("detail", link));
        }
        return body;
    }

    /** Posts the message through the gateway, lets the push client fetch it; returns its notification (null if none). */
    private static Notification push(JSONObject body) {
        Map<String, String> data = new HashMap<>();
        data.put("message_type_name", "common-push");
        data.put("notification", body.toJSONString());
        assertTrue("push channel never registered", pushChannelReady());
        JSONObject answer = MtopGateway.call("mtop.push.msg.sendMessage", "1.0", data, false);
        assertTrue(answer.toJSONString(), answer.getJSONArray("ret").getString(0).startsWith("SUCCESS"));
        Application app = RuntimeEnvironment.getApplication();
        PushPoller.pollNow(app);
        AppTestSupport.settle(300);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if (body.getString("title").equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                return n;
            }
        }
        return null;
    }

    /** Taps the notification (fires its content intent); returns the activity it started, if any. */
    private static Intent tap(Notification n) throws Exception {
        n.contentIntent.send();
        AppTestSupport.settle(300);
        return AppTestSupport.nextStartedActivity(500);
    }

    /** Checks the tap opened EntryActivity with the link, which hands it to MainActivity; returns that intent. */
    private static Intent openedThrough(Intent entry, String link) {
        assertNotNull("tap opened nothing", entry);
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(link, entry.getDataString());
        AppTestSupport.launch(entry);
        Intent main = AppTestSupport.nextStartedActivity(2000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(link, main.getDataString());
        return main;
    }
}
