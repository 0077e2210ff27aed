/*
 * Robolectric tests of the app's push handling. Two tests launch TDNotifyClickedActivity with a
 * tapped-notification intent whose "body" extra holds a JSON message, then follow the recorded
 * start intents. A message with a detail link passes through EntryActivity and MainActivity to
 * HybridActivity. A message with a data payload goes straight to the question screen. The third
 * test broadcasts the vendor's message and registration actions to the application, then checks
 * the posted notification and the token kept in shared preferences. One gateway serves the whole
 * class, and the push manager's static instance is cleared after each test.
 */
package com.taobao.tdvideo;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.msgassistant.Config;
import com.alibaba.android.msgassistant.manager.AgooOperationManager;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.receiver.AgooMsgReceiver;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The vendor push handlers the manifest declares: TDNotifyClickedActivity (the push SDK starts it
 * when a notification is tapped, the message text in "body") and MeiZuPushMsgReceiver (the Meizu
 * push service broadcasts messages and the device token to it).
 */
@RunWith(RobolectricTestRunner.class)
public class VendorPushTest {

    /**
     * The detail link each message carries; the first test checks that it arrives unchanged at
     * every hop, as the data string and finally as the "url" extra.
     */
    private static final String LINK = "https://h5.m.taobao.com/app/daxue/www/detail.htm?courseId=5002";

    @BeforeClass
    public static void gateway() {
        // Set before startGateway and cleared only after stopGateway, so the property is in force
        // for the whole class; 3600000 ms is one hour.
        System.setProperty("agoo.poll.ms", "3600000");
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
        System.clearProperty("agoo.poll.ms");
    }

    /** AgooOperationManager keeps the first Application it gets; each test has a new one. */
    @After
    public void forgetPushManager() throws Exception {
        // Statics outlive each test under Robolectric, so the field is nulled by reflection;
        // setAccessible lets the write pass whatever the field's access modifier is.
        Field instance = AgooOperationManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    @Test
    public void tappedPushWithLinkOpensPageThroughEntryAndMainScreen() {
        TDNotifyClickedActivity click = AppTestSupport.launch(tapped(new JSONObject()
                .fluentPut("title", "课程上新").fluentPut("text", "第8节已更新")
                .fluentPut("exts", new JSONObject().fluentPut("detail", LINK))));

        // Waits up to 1000 ms for a recorded start; null here means the tap opened nothing.
        Intent entry = AppTestSupport.nextStartedActivity(1000);
        assertNotNull("tap opened nothing", entry);
        assertEquals(EntryActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals(LINK, entry.getDataString());
        // On the link path the click screen stays open; the payload test below asserts the
        // opposite.
        assertFalse("the link path leaves the click screen open", click.isFinishing());

        // Robolectric records started intents rather than starting them, so each hop is launched
        // by hand and its own start is read in turn.
        AppTestSupport.launch(entry);
        Intent main = AppTestSupport.nextStartedActivity(2000);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertEquals(LINK, main.getDataString());
        AppTestSupport.launch(main);
        Intent page = AppTestSupport.nextStartedActivity(2000);
        assertNotNull("main screen opened no page", page);
        assertEquals(HybridActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(LINK, page.getStringExtra("url"));
    }

    /** Without a detail link the exts' data payload names the screen; the click screen then closes. */
    @Test
    public void tappedPushPayloadOpensItsScreenAndClosesOrOpensNothing() {
        // The payload is encoded twice: "prs" holds a JSON string rather than an object, and the
        // whole payload is again a string under exts.data, so reaching qID 9001 takes two parses.
        String payload = new JSONObject().fluentPut("tgt", "QDtl")
                .fluentPut("prs", new JSONObject().fluentPut("qID", "9001").toJSONString()).toJSONString();
        TDNotifyClickedActivity click = AppTestSupport.launch(tapped(new JSONObject().fluentPut("title", "新回答")
                .fluentPut("exts", new JSONObject().fluentPut("data", payload))));
        Intent detail = AppTestSupport.nextStartedActivity(1000);
        assertNotNull("payload opened nothing", detail);
        assertEquals(QuestionDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("9001", detail.getStringExtra("questionId"));
        assertTrue(click.isFinishing());

        // A message without exts, and a start without a message, open nothing.
        AppTestSupport.launch(tapped(new JSONObject().fluentPut("title", "欢迎")));
        // An intent with no "body" extra at all; neither this start nor the message without exts
        // may start anything within 300 ms.
        AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), TDNotifyClickedActivity.class));
        assertNull(AppTestSupport.nextStartedActivity(300));
    }

    @Test
    public void meizuMessageShowsNotificationAndTokenIsKept() {
        Application app = RuntimeEnvironment.getApplication();
        // Until the app's init has set the receiver action, the broadcast below would have no
        // receiver, so that is awaited first.
        assertTrue("push receiver action never set", receiverActionSet(app));

        Intent message = new Intent("com.meizu.flyme.push.intent.MESSAGE").setPackage(app.getPackageName());
        // new JSONObject(true) keeps keys in insertion order, so the message text is serialised
        // with title, text and exts in that order.
        message.putExtra("message", new JSONObject(true).fluentPut("title", "魅族推送").fluentPut("text", "直播开始了")
                .fluentPut("exts", new JSONObject().fluentPut("detail", LINK)).toJSONString());
        app.sendBroadcast(message);
        AppTestSupport.settle(300);
        // Every posted notification is scanned and matched on its title, so notifications posted
        // earlier cannot satisfy the check; the last match wins.
        Notification shown = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("魅族推送".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TITLE)))) {
                shown = n;
            }
        }
        assertNotNull("meizu message not shown", shown);
        assertEquals("直播开始了", String.valueOf(shown.extras.getCharSequence(Notification.EXTRA_TEXT)));

        // The registration feedback carries the token in "registration_id"; it must be stored
        // under the vendor's key in the agoo_vendor_token preferences.
        app.sendBroadcast(new Intent("com.meizu.flyme.push.intent.REGISTER.FEEDBACK").setPackage(app.getPackageName())
                .putExtra("registration_id", "mz-token-1"));
        AppTestSupport.settle(200);
        assertEquals("mz-token-1", app.getSharedPreferences("agoo_vendor_token", Context.MODE_PRIVATE).getString("meizu", null));
    }

    /** The intent the push SDK starts TDNotifyClickedActivity with on a tap. */
    private static Intent tapped(JSONObject message) {
        // The id and source extras are fixed; only the body differs from test to test.
        return new Intent(RuntimeEnvironment.getApplication(), TDNotifyClickedActivity.class)
                .putExtra("body", message.toJSONString()).putExtra("id", "m1").putExtra("message_source", "accs");
    }

    /** Waits (bounded) for the app's init to set the action its message receiver listens to. */
    private static boolean receiverActionSet(Application app) {
        // Checks every 100 ms for at most 5 s, settling the app between checks so its init can
        // run; false on timeout lets the caller fail with its own message.
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            if (AgooMsgReceiver.AGOO_MSG_NOTIFICATION_ACTION.equals(Config.getInstance().getAgooReveiverAction(app))) {
                return true;
            }
            AppTestSupport.settle(100);
        }
        return false;
    }
}
