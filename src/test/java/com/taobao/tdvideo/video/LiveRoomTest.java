package com.taobao.tdvideo.video;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.taobao.tao.powermsg.common.PowerMessage;
import com.taobao.tao.powermsg.common.PowerMsgService;
import com.taobao.tao.powermsg.common.TextPowerMessage;
import com.taobao.taobaoavsdk.widget.media.TaoLiveVideoView;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.before.receiver.JumpReceiverPage;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.video.helper.LiveHelper;
import com.taobao.tdvideo.weex.WeexWrapperActivity;

import com.alibaba.fastjson.JSON;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.nio.charset.StandardCharsets;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.nearestViewWithClickListener;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The newer version's live room (LiveDetailActivity), opened from a live share link through the
 * app's router, against the gateway's live rooms: 9001 live, 9002 upcoming, 9003 replay.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveRoomTest {

    private ActivityController<LiveDetailActivity> room;

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    @After
    public void closeRoom() {
        // the room's helpers and the engine are singletons: end the page as Android would
        if (room != null) {
            room.pause().stop().destroy();
            room = null;
        }
    }

    @Test
    public void liveRoomFromShareLinkShowsDetailCoursesAndPlays() throws IOException {
        View root = openRoom("9001");
        List<String> texts = visibleTexts(root);
        assertTrue(texts.toString(), texts.contains("店铺运营直播答疑"));
        assertTrue(texts.toString(), texts.contains("来自：新店运营提升班"));
        // the live stream plays in the stand-in player, and the loading overlay went away
        assertTrue(LiveHelper.getInstance().getVideoView().isPlaying());
        assertEquals(View.GONE, root.findViewById(id("status_frame")).getVisibility());

        click(root, "详情");
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("王老师在线解答开店运营问题"));
        room.get().onBackPressed();
        assertFalse(visibleTexts(root).contains("王老师在线解答开店运营问题"));

        nearestViewWithClickListener(root.findViewById(id("show_goods_btn"))).performClick();
        settle(500);
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("新手开店30天"));
        room.get().onBackPressed();
        settle(500);

        // the room's class opens as the class page the router knows
        click(root, "进入课程");
        Intent classPage = nextStartedActivity(1000);
        assertEquals(WeexWrapperActivity.class.getName(), classPage.getComponent().getClassName());
        assertEquals("7001", classPage.getStringExtra("classId"));

        // share from the player's top bar opens the share menu
        showControls(root);
        root.findViewById(id("top_layout")).findViewById(id("share")).performClick();
        settle(300);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        // leaving the page pauses the stream and ends the viewer's heartbeat; coming back plays
        // the stream again
        assertEquals(2, watching("9001"));   // the viewer and this guest
        room.pause();
        settle(500);
        assertFalse(LiveHelper.getInstance().getVideoView().isPlaying());
        assertEquals(1, watching("9001"));
        room.resume();
        settle(300);
        assertTrue(LiveHelper.getInstance().getVideoView().isPlaying());
    }

    @Test
    public void sentChatAndOthersChatShowInTheList() {
        View root = openRoom("9001");
        sendChat(root, "请问直通车怎么开");
        assertTrue(chatLines(root), chatLines(root).contains("请问直通车怎么开"));

        // another viewer's line arrives through the room's PowerMsg topic
        sendText("2004", "buyer_chen", "老师讲得好");
        settle(1000);
        assertTrue(chatLines(root), chatLines(root).contains("老师讲得好"));

        // the sent line was stored: the room's history shows it when opened again
        closeRoom();
        View again = openRoom("9001");
        assertTrue(chatLines(again), chatLines(again).contains("请问直通车怎么开"));
    }

    @Test
    public void anchorChatGoesOutAsTeacherLine() {
        AppTestSupport.signOut();
        // the seed's anchor of room 9001, signed in under the seed's user id
        System.setProperty("login.user", "teacher_wang");
        System.setProperty("login.userId", "2002");
        try {
            View root = openRoom("9001");
            sendChat(root, "课件在群里");
            assertTrue(chatLines(root), chatLines(root).contains("我说 课件在群里"));
        } finally {
            closeRoom();
            AppTestSupport.signOut();
            System.clearProperty("login.user");
            System.clearProperty("login.userId");
        }
        // a viewer who only follows the teacher finds it in the room's history
        View root = openRoom("9001");
        tap(root.findViewById(id("filter_btn")));
        settle(1000);
        assertTrue(chatLines(root), chatLines(root).contains("课件在群里"));
    }

    @Test
    public void teacherMessagesCourseInsertsAndTeacherOnlyFilter() {
        View root = openRoom("9001");
        View goods = nearestViewWithClickListener(root.findViewById(id("show_goods_btn")));
        View dot = root.findViewById(id("goods_red_dot"));
        goods.performClick();
        settle(500);
        assertFalse(dot.isShown());
        room.get().onBackPressed();
        settle(500);

        // the teacher's line and an inserted course come as the room's custom PowerMsg messages
        sendCustom("{\"ret\":{\"type\":1,\"fromUid\":\"2002\",\"fromNick\":\"王老师\",\"data\":{\"content\":\"今晚讲直通车\"}}}");
        sendCustom("{\"ret\":{\"type\":7,\"fromUid\":\"2002\",\"fromNick\":\"王老师\",\"data\":{\"content\":\"金牌客服养成记\","
                + "\"price\":\"99\",\"linkUrl\":\"https://h5.example.com/course/5004\"}}}");
        sendText("2004", "buyer_chen", "老师好");
        settle(1000);
        String lines = chatLines(root);
        assertTrue(lines, lines.contains("今晚讲直通车") && lines.contains("老师好"));
        assertTrue(dot.isShown());
        goods.performClick();
        settle(500);
        ViewGroup panels = (ViewGroup) root.findViewById(id("float_layout"));
        List<String> texts = visibleTexts(panels.getChildAt(panels.getChildCount() - 1));
        assertTrue(texts.toString(), texts.indexOf("金牌客服养成记") >= 0
                && texts.indexOf("金牌客服养成记") < texts.indexOf("新手开店30天"));
        room.get().onBackPressed();
        settle(500);

        // teacher only: viewers' lines go, and new ones stay out while the teacher's still come
        tap(root.findViewById(id("filter_btn")));
        settle(1000);
        sendText("2004", "buyer_chen", "还有名额吗");
        sendCustom("{\"ret\":{\"type\":1,\"fromUid\":\"2002\",\"fromNick\":\"王老师\",\"data\":{\"content\":\"下课前答疑\"}}}");
        settle(1000);
        lines = chatLines(root);
        assertTrue(lines, lines.contains("下课前答疑"));
        assertFalse(lines, lines.contains("老师好") || lines.contains("还有名额吗"));
    }

    @Test
    public void anchorLeavesComesBackAndEnds() {
        View root = openRoom("9001");
        TaoLiveVideoView player = LiveHelper.getInstance().getVideoView();
        sendRoomMessage(10002, "{\"type\":\"liveVideoStreamBreak\"}");
        settle(500);
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("主播开小差了, 请稍等片刻"));
        assertFalse(player.isPlaying());

        // the anchor back: the room loads again and plays
        sendRoomMessage(10002, "{\"type\":\"liveVideoStreamRestore\"}");
        settle(2000);
        assertEquals(View.GONE, root.findViewById(id("status_frame")).getVisibility());
        assertTrue(player.isPlaying());

        sendRoomMessage(10001, "{\"type\":\"endLiveVideo\"}");
        settle(500);
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("直播已结束"));
        assertFalse(root.findViewById(id("live_status_btn")).isShown());
    }

    @Test
    public void upcomingRoomSetsAndCancelsReminder() {
        View root = openRoom("9002");
        TextView remind = shownRemindButton(root);
        assertEquals("提醒我", remind.getText().toString());
        remind.performClick();
        settle(1000);
        assertEquals("取消提醒", remind.getText().toString());
        assertTrue(remind.isEnabled());

        // the reminder is kept by the server: the room opened again shows it set
        closeRoom();
        root = openRoom("9002");
        remind = shownRemindButton(root);
        assertEquals("取消提醒", remind.getText().toString());
        remind.performClick();
        settle(1000);
        assertEquals("提醒我", remind.getText().toString());
    }

    @Test
    public void upcomingRoomWithoutPreviewTakesTheReminderTap() {
        View root = openRoom("9005");
        // no preview clip plays: the player shows its own reminder, above the loading overlay
        TextView remind = (TextView) root.findViewById(id("live_preview_remind_layout")).findViewById(id("remind_btn"));
        assertTrue(remind.isShown());
        assertEquals("提醒我", remind.getText().toString());
        tap(root.findViewById(id("video_container")), remind);
        settle(1000);
        assertEquals("取消提醒", remind.getText().toString());
    }

    @Test
    public void replayControllerFollowsThePlayer() {
        View root = openRoom("9003");
        // a finished room takes no chat
        assertFalse(root.findViewById(id("send_message_view")).findViewById(id("content")).isShown());
        TaoLiveVideoView player = LiveHelper.getInstance().getVideoView();
        assertTrue(player.isPlaying());
        // the replay's controller counts the played time while the player plays
        TextView time = (TextView) root.findViewById(id("player_controller_container2"))
                .findViewById(id("video_controller_total_time"));
        long end = System.currentTimeMillis() + 5000;
        while (time.getText().toString().startsWith("00:00/") && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertFalse(time.getText().toString(), time.getText().toString().startsWith("00:00/"));

        // the controls (auto-hidden while playing, back on a tap): the time, and the pause button
        // that pauses the player and then shows play
        showControls(root);
        assertTrue(time.isShown());
        ImageView center = (ImageView) root.findViewById(id("center_player_icon"));
        assertTrue(center.isShown());
        assertEquals(R.drawable.tdlive_icon_player_pause, shadowOf(center.getDrawable()).getCreatedFromResId());
        center.performClick();
        settle(600);
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.tdlive_icon_player_play, shadowOf(center.getDrawable()).getCreatedFromResId());
        String stopped = time.getText().toString();
        settle(1500);
        assertEquals(stopped, time.getText().toString());
        center.performClick();
        settle(600);
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.tdlive_icon_player_pause, shadowOf(center.getDrawable()).getCreatedFromResId());

        // full screen moves the video over the page, with the full-screen controller; back returns
        View video = root.findViewById(id("video_container"));
        showControls(root);
        root.findViewById(id("toggle_full_screen_view")).performClick();
        settle(300);
        assertEquals(id("full_video_layout"), ((View) video.getParent()).getId());
        assertTrue(root.findViewById(id("fs_layout_frame")).isShown());
        // the full-screen goods button shows the room's course list
        root.findViewById(id("fs_show_goods_layout")).performClick();
        settle(500);
        assertTrue(visibleTexts(root).toString(), visibleTexts(root.findViewById(id("fs_goods_list_layout"))).contains("生意数据看懂就会用"));
        room.get().onBackPressed();
        settle(300);
        assertEquals(View.VISIBLE, root.findViewById(id("player_controller_container")).getVisibility());
        assertEquals(View.INVISIBLE, root.findViewById(id("player_controller_container2")).getVisibility());
        room.get().onBackPressed();
        settle(300);
        assertEquals(id("half_video_layout"), ((View) video.getParent()).getId());
        assertFalse(room.get().isFinishing());
        assertTrue(player.isPlaying());
    }

    @Test
    public void pushOpensRoomAndUnknownRoomOffersRetry() throws Exception {
        JumpReceiverPage.openFromPayload(RuntimeEnvironment.getApplication(),
                "{\"tgt\":\"Live\",\"prs\":\"{\\\"LID\\\":\\\"9404\\\"}\"}");
        Intent opened = nextStartedActivity(1000);
        assertEquals(LiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9404", opened.getStringExtra(LiveDetailActivity.EXTRA_TDLIVE_ID));
        room = Robolectric.buildActivity(LiveDetailActivity.class, opened).setup();
        settle(2000);
        View root = room.get().getWindow().getDecorView();
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("加载失败，点击重试"));
        assertFalse(LiveHelper.getInstance().getVideoView().isPlaying());
        // retry asks again (and fails again for a room that does not exist)
        click(root, "重试");
        settle(1000);
        assertTrue(visibleTexts(root).toString(), visibleTexts(root).contains("加载失败，点击重试"));
    }

    @Test
    public void liveSplashEntersTheTypedRoom() {
        LiveSplashActivity splash = AppTestSupport.launch(new Intent(RuntimeEnvironment.getApplication(), LiveSplashActivity.class));
        EditText liveId = (EditText) splash.findViewById(id("live_id"));
        liveId.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("liveId 不能为空", ShadowToast.getTextOfLatestToast());
        assertNull(nextStartedActivity(0));

        liveId.setText(" 9001 ");
        click(splash.getWindow().getDecorView(), "进入直播");
        Intent opened = nextStartedActivity(1000);
        assertEquals(LiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("9001", opened.getStringExtra(LiveDetailActivity.EXTRA_TDLIVE_ID));
    }

    @Test
    public void videoViewPlaysAndTapTogglesPause() {
        ActivityController<VideoViewActivity> screen = Robolectric.buildActivity(VideoViewActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoViewActivity.class)).setup();
        settle(500);
        TaoLiveVideoView player = (TaoLiveVideoView) screen.get().findViewById(id("video_view"));
        assertTrue(player.isPlaying());
        player.performClick();
        assertFalse(player.isPlaying());
        player.performClick();
        assertTrue(player.isPlaying());
        screen.pause();
        assertFalse(player.isPlaying());
        screen.resume();
        assertTrue(player.isPlaying());
        screen.pause().stop().destroy();
    }

    /** Opens the room from its share link, as the app's router does, and lets it load. */
    private View openRoom(String liveId) {
        // the router is installed by the app's (asynchronous) WindVane init job
        long end = System.currentTimeMillis() + 5000;
        while (!RouterHelper.canRouterScheme("https://h5.m.taobao.com/markets/daxue/live/share")
                && System.currentTimeMillis() < end) {
            settle(100);
        }
        assertTrue(RouterHelper.openScheme(RuntimeEnvironment.getApplication(),
                "https://h5.m.taobao.com/markets/daxue/live/share?liveId=" + liveId));
        Intent opened = nextStartedActivity(1000);
        assertNotNull(opened);
        assertEquals(LiveDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(liveId, opened.getStringExtra(LiveDetailActivity.EXTRA_TDLIVE_ID));
        room = Robolectric.buildActivity(LiveDetailActivity.class, opened).setup();
        settle(2000);
        return room.get().getWindow().getDecorView();
    }

    /** How many watch the room, as the gateway counts heartbeats (this call, without a session, counts a guest). */
    private static int watching(String liveId) throws IOException {
        HttpURLConnection http = (HttpURLConnection) new URL(System.getProperty("mtop.gateway") + "/gw").openConnection();
        http.setConnectTimeout(5000);
        http.setReadTimeout(5000);
        http.setDoOutput(true);
        String form = "api=mtop.taobao.tbdx.tblive.heartbeat.monitor&v=1.0&data="
                + URLEncoder.encode("{\"liveId\":\"" + liveId + "\",\"type\":\"on\"}", "UTF-8");
        try (OutputStream out = http.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = http.getInputStream()) {
            String answer = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
            return JSON.parseObject(answer).getJSONObject("data").getIntValue("online");
        }
    }

    /** The upcoming room's reminder button under the room's info (the player's own one hides while a preview plays). */
    private static TextView shownRemindButton(View root) {
        View remind = root.findViewById(id("live_preview_remind"));
        assertTrue(remind.isShown());
        return (TextView) remind.findViewById(id("remind_btn"));
    }

    private static void click(View root, String text) {
        View view = findViewWithText(root, text, true);
        assertNotNull(text, view);
        nearestViewWithClickListener(view).performClick();
        settle(500);
    }

    /** The chat list's lines, each as its row shows it (the list shows only the rows in view). */
    private static String chatLines(View root) {
        RecyclerView list = (RecyclerView) root.findViewById(id("msg_list"));
        RecyclerView.Adapter adapter = list.getAdapter();
        StringBuilder lines = new StringBuilder();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            lines.append(rowTexts(holder.itemView)).append('\n');
        }
        return lines.toString();
    }

    private static String rowTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder texts = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.append(rowTexts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts.toString();
    }

    /** Types a line in the chat bar's input panel and sends it. */
    private static void sendChat(View root, String text) {
        root.findViewById(id("send_message_view")).findViewById(id("content")).performClick();
        settle(300);
        EditText input = (EditText) root.findViewById(id("float_layout")).findViewById(id("content"));
        input.setText(text);
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        settle(1000);
    }

    /** A viewer's chat line on room 9001's PowerMsg topic (the room's live id). */
    private static void sendText(String userId, String nick, String text) {
        TextPowerMessage message = new TextPowerMessage();
        message.topic = "200009001";
        message.from = nick;
        message.userId = userId;
        message.text = text;
        PowerMsgService.sendText(1, message, null);
    }

    /** The teacher side's custom message ({"ret": ...}) on room 9001's topic. */
    private static void sendCustom(String json) {
        sendRoomMessage(33696, json);
    }

    private static void sendRoomMessage(int type, String json) {
        PowerMessage message = new PowerMessage();
        message.topic = "200009001";
        message.type = type;
        message.data = json.getBytes(StandardCharsets.UTF_8);
        PowerMsgService.sendMessage(1, message, null);
    }

    /** The player's controls on screen: a tap on the video brings them back when they auto-hid. */
    private static void showControls(View root) {
        View bar = root.findViewById(id("bottom_layout"));
        if (!bar.isShown()) {
            tap(root.findViewById(id("video_container")));
        }
        assertTrue(bar.isShown());
    }

    /** A finger's tap on the middle of the view. */
    private static void tap(View view) {
        tap(view, view);
    }

    /** A finger's tap on the middle of target, handed to parent (a view that holds it) as the window would. */
    private static void tap(View parent, View target) {
        int[] from = new int[2];
        int[] to = new int[2];
        parent.getLocationInWindow(from);
        target.getLocationInWindow(to);
        long t = SystemClock.uptimeMillis();
        float x = to[0] - from[0] + target.getWidth() / 2f, y = to[1] - from[1] + target.getHeight() / 2f;
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        parent.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        settle(300);
    }
}
