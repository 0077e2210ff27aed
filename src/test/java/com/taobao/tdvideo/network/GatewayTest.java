/*
 * Robolectric tests run the app's splash screen, its image view sizing and its network helpers
 * against the gateway, which is started once for the whole class. The call helper builds any
 * helper around a main-looper Handler, sends the parameters and polls settle until the first
 * Message arrives, so every server answer is checked as a what/obj pair. loginAs switches users
 * through the login.user system property and a silent login. Server state stays for the whole
 * class, so what one test asks, answers or praises is still there for later tests. One test points
 * the mtop.gateway property at other servers and restores it in finally.
 */
package com.taobao.tdvideo.network;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.anyimageview.AnyImageView;
import com.alibaba.android.anyimageview.AnyImageViewParam;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.core.anynetwork.AnyNetworkMtopHelper;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.main.chooseman.model.MyChooseList;
import com.taobao.tdvideo.main.reply.model.ReplyInfo;
import com.taobao.tdvideo.main.user.wenda.model.ContentInfo;
import com.taobao.tdvideo.mycourse.model.MyCourseListViewItem;
import com.taobao.tdvideo.mycourse.model.MyCourstList;
import com.taobao.tdvideo.network.helper.ChooseListHelper;
import com.taobao.tdvideo.network.helper.MyCourseListHelper;
import com.taobao.tdvideo.network.helper.NetResStatus;
import com.taobao.tdvideo.network.helper.PraiseHelper;
import com.taobao.tdvideo.network.helper.ReplyAndQuestListHelper;
import com.taobao.tdvideo.network.helper.ReplyNetHelper;
import com.taobao.tdvideo.network.helper.SetCourseWarnHelper;
import com.taobao.tdvideo.network.helper.SubmitQuestionHelper;
import com.taobao.tdvideo.network.helper.SubmitReplyHelper;
import com.taobao.tdvideo.network.helper.UnPraiseHelper;
import com.taobao.tdvideo.splash.AppointWebActivity;
import com.taobao.tdvideo.splash.SplashActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;
import java.util.function.Function;

import mtopsdk.gateway.GatewayServer;

import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The gateway replacement as the app meets it: the splash screen shows the welcome answer, and the
 * app's network helpers (with the parameters their view models send) find what earlier calls
 * stored, and reach their error codes on mtop's error answers.
 */
@RunWith(RobolectricTestRunner.class)
public class GatewayTest {

    /** The welcome page in seed.json. */
    private static final String WELCOME_IMG = "https://img.example.com/welcome/spring_1280x720.jpg";
    /**
     * The page a tap on the welcome picture must open.
     */
    private static final String WELCOME_URL = "https://h5.example.com/activity/spring.html";

    @BeforeClass
    public static void gateway() {
        // Every test needs the gateway running before the app's first request.
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    // ---- the job: the splash screen shows what the welcome API answered ----

    @Test
    public void splashShowsWelcomeAnswerCountsDownAndOpensMain() {
        SplashActivity splash = launchSplash();
        AnyImageView cover = splash.findViewById(id("activity_splash_cover"));
        TextView time = splash.findViewById(id("activity_splash_time"));
        // Waits until the countdown appears, meaning the welcome answer has arrived and been
        // shown.
        waitUntilShown(time, 5000);
        assertTrue("countdown not shown", time.isShown());
        // The countdown text is the jump prefix followed by one digit from 1 to 4.
        assertTrue(time.getText().toString(), time.getText().toString().matches("跳转[1-4]"));
        // The image controller's string form shows which URL it loads.
        assertTrue(String.valueOf(cover.getController()), String.valueOf(cover.getController()).contains(WELCOME_IMG));

        // Waits up to 10 s for the countdown to run out and the main screen to start.
        Intent main = nextStartedActivity(10000);
        assertNotNull("splash never moved on", main);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        assertTrue(splash.isFinishing());

        // A tap on the picture opens the welcome page instead, and the main screen is not opened.
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SplashActivity.class)).setup();
        splash = second.get();
        waitUntilShown((View) splash.findViewById(id("activity_splash_time")), 5000);
        splash.findViewById(id("activity_splash_cover")).performClick();
        Intent web = nextStartedActivity(1000);
        // The welcome URL reaches the web activity in its webUrl extra.
        assertEquals(AppointWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals(WELCOME_URL, web.getStringExtra("webUrl"));
        assertTrue(splash.isFinishing());
        second.pause().stop().destroy();   // what Android does to a finishing activity
        // After destroy, no delayed start of the main screen arrives within 2 s.
        assertNull(nextStartedActivity(2000));
    }

    @Test
    public void splashWithoutWelcomeTimeOrAnswerGoesStraightToMain() throws Exception {
        // Saved here and put back in finally, so later tests use the class gateway again.
        String normal = System.getProperty("mtop.gateway");
        File seed = File.createTempFile("seed", ".json");
        GatewayServer noTimer = null;
        try {
            JSONObject data = JSON.parseObject(classPathSeed());
            // Sets timer to 0 in the first welcome entry, keeping the rest of the seed.
            data.getJSONArray("welcome").getJSONObject(0).put("timer", 0);
            Files.write(seed.toPath(), data.toJSONString().getBytes(StandardCharsets.UTF_8));
            // The seed property has to be set while this server starts; it is cleared right after,
            // so the next server starts with its own seed.
            System.setProperty("mtop.gateway.seed", seed.getPath());
            noTimer = GatewayServer.start(0);
            System.clearProperty("mtop.gateway.seed");
            // Started and stopped at once, so its URL points at a port with nothing listening.
            GatewayServer down = GatewayServer.start(0);
            down.stop();
            // Both cases (no timer, no server) must go straight to the main screen without a
            // countdown or a cover image.
            for (GatewayServer server : new GatewayServer[] {noTimer, down}) {
                System.setProperty("mtop.gateway", server.getUrl());
                SplashActivity splash = launchSplash();
                Intent main = nextStartedActivity(3000);
                assertNotNull(server == down ? "no gateway" : "timer 0", main);
                assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
                assertFalse(splash.findViewById(id("activity_splash_time")).isShown());
                assertNull(((AnyImageView) splash.findViewById(id("activity_splash_cover"))).getController());
            }
        } finally {
            System.clearProperty("mtop.gateway.seed");
            System.setProperty("mtop.gateway", normal);
            if (noTimer != null) {
                noTimer.stop();
            }
            seed.delete();
        }
    }

    @Test
    public void fitImageKeepsItsLayoutUntilSizedThenAsksForThatSize() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        AnyImageView image = new AnyImageView(host);
        image.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // The 100 px minimum is the only source of height, since height is WRAP_CONTENT.
        image.setMinimumHeight(100);
        image.render(new AnyImageViewParam().setImageURI(Uri.parse(WELCOME_IMG)).setFit(true));
        // Called before layout, so the view has no size yet and the layout params must stay as
        // they were.
        image.onPreDraw();   // before it has a size
        assertEquals(ViewGroup.LayoutParams.MATCH_PARENT, image.getLayoutParams().width);
        assertEquals(ViewGroup.LayoutParams.WRAP_CONTENT, image.getLayoutParams().height);

        ((ViewGroup) host.findViewById(android.R.id.content)).addView(image);
        settle(200);
        // Once attached and laid out, WRAP_CONTENT plus the minimum gives a height of exactly 100.
        assertEquals(100, image.getHeight());
        // The request asks for the measured size; a width of 320 gives "resizeOptions=320x100,".
        String sized = "resizeOptions=" + image.getWidth() + "x100,";
        assertTrue(String.valueOf(image.getController()), String.valueOf(image.getController()).contains(sized));
    }

    // ---- the server's rules, through the app's helpers ----

    @Test
    public void askedQuestionIsInMyQuestionsAndItsDetail() {
        String nick = loginAs("newbie");
        // newbie has asked nothing yet, so status 0 (not answered) lists no question.
        assertEquals(0, myQuestions(0).questionList.size());

        // As QuestViewModel sends it: untrimmed question, trimmed description, the picked lecturer.
        String content = "新店 怎么设置运费模板? 100%包邮";
        // submitQuestion trims the description before sending.
        Message sent = submitQuestion(content, "卖 家具", "1002");
        assertEquals(NetResStatus.GET_SUBMIT_OK, sent.what);

        ContentInfo waiting = myQuestions(0);
        assertEquals(1, waiting.questionList.size());
        ContentInfo.QuestionAnwsers row = waiting.questionList.get(0);
        assertEquals(content, row.content);
        assertEquals("卖 家具", row.description);
        assertEquals("李老师", row.lecturerName);
        assertEquals(nick, row.questionName);
        // A new question has status "0", and the answered list (status 1) stays empty.
        assertEquals("0", row.status);
        assertEquals(0, myQuestions(1).questionList.size());

        ReplyInfo detail = detail(row.id);
        assertEquals(row.id, detail.question.id);
        assertEquals(content, detail.question.content);
        assertEquals(nick, detail.question.questionName);
        assertEquals(row.questionTime, detail.question.questionTime);
        // A new question starts with no praise.
        assertEquals("0", detail.question.praiseNumber);
        assertNull("unanswered question shows no lecturer", detail.lecturer);

        // A lecturer that does not exist, and asking beyond the daily limit, are business errors
        // that QuestViewModel shows (1111 with the message).
        Message unknown = submitQuestion("问题", "", "9999");
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, unknown.what);
        assertEquals("讲师不存在", unknown.obj);
        // With the first question this makes five questions stored; the sixth is refused.
        for (int i = 2; i <= 5; i++) {
            assertEquals(NetResStatus.GET_SUBMIT_OK, submitQuestion("问题" + i, "", "1001").what);
        }
        Message tooMany = submitQuestion("问题6", "", "1001");
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, tooMany.what);
        assertTrue(String.valueOf(tooMany.obj), String.valueOf(tooMany.obj).contains("明天再来"));
        // The refused questions, the unknown lecturer's and the sixth, were not stored.
        assertEquals(5, myQuestions(0).questionList.size());
    }

    @Test
    public void answerTurnsQuestionAnsweredAndPraiseGoesUpAndDown() {
        // Seed question 30002: asked by tester, to lecturer 1002 (teacher_li), not answered yet.
        loginAs("teacher_wang");
        // Question 30002 was asked to lecturer 1002, so teacher_wang's reply is refused.
        Message notHis = submitReply("30002", "不是问我的");
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, notHis.what);

        loginAs("teacher_li");
        // The first reply is accepted; a second reply to the same question is refused.
        assertEquals(NetResStatus.GET_SUBMIT_OK, submitReply("30002", "白底图</br>适合搜索").what);
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, submitReply("30002", "再答一次").what);

        ReplyInfo detail = detail("30002");
        assertEquals("李老师", detail.lecturer.name);
        // The answer is stored as sent, markup included.
        assertEquals("白底图</br>适合搜索", detail.question.answerContent);

        loginAs("tester");
        // Once answered, the question moves from status 0 to status 1.
        assertFalse(contains(myQuestions(0), "30002"));
        assertTrue(contains(myQuestions(1), "30002"));

        Map<String, String> target = new HashMap<>();
        target.put("target_id", "30002");
        // The obj of the praise answer is the new praise count as a string.
        Message up = call(PraiseHelper::new, target);
        assertEquals(1921, up.what);
        assertEquals("1", up.obj);
        // A second praise from the same user leaves the count at "1".
        assertEquals("1", call(PraiseHelper::new, target).obj);   // once per user
        detail = detail("30002");
        assertTrue(detail.question.isPraise);
        assertEquals("1", detail.question.praiseNumber);

        Message down = call(UnPraiseHelper::new, target);
        // Unpraise brings the count back to "0" and clears isPraise.
        assertEquals(1922, down.what);
        assertEquals("0", down.obj);
        assertFalse(detail("30002").question.isPraise);
    }

    @Test
    public void listsPageAsTheAppCountsAndReminderShowsAsSet() {
        loginAs("tester");
        // ChooseListVModel counts pages from 1.
        Map<String, Object> lecturers = new HashMap<>();
        lecturers.put("categoryId", 0);
        lecturers.put("page", 1);
        // Page 1 holds all four lecturers and page 2 holds none.
        Message first = call(ChooseListHelper::new, lecturers);
        assertEquals(NetResStatus.GET_LECTURE_LIST_OK, first.what);
        assertEquals(4, ((MyChooseList) first.obj).lecturers.size());
        assertEquals("王老师", ((MyChooseList) first.obj).lecturers.get(0).name);
        lecturers.put("page", 2);
        assertEquals(0, ((MyChooseList) call(ChooseListHelper::new, lecturers).obj).lecturers.size());

        // MyCourseListViewModel counts pages from 0; seed: 5003 still updating, no reminder.
        MyCourstList courses = myCourses(0);
        // The count is a string, and three courses fit in one page of 10, so page 1 is empty.
        assertEquals("3", courses.myCourseCount);
        assertEquals(3, courses.courseList.size());
        assertEquals(0, myCourses(1).courseList.size());
        assertFalse(course(courses, "5003").sendMsg);
        // 5003 shows the reminder switch, and its reminder is not set.
        assertTrue(course(courses, "5003").displaySmsRemind);

        // As MyCourseViewModel.request(tag): close 0 sets the reminder, close 1 clears it.
        setReminder("5003", 0);
        assertTrue(course(myCourses(0), "5003").sendMsg);
        setReminder("5003", 1);
        assertFalse(course(myCourses(0), "5003").sendMsg);
    }

    @Test
    public void errorAnswersReachTheHelpersErrorCodes() {
        loginAs("tester");
        // Unknown API and missing parameter: mtop system errors; the detail helper reports 1000.
        Message unknown = call(h -> new ReplyNetHelper(h) {
            @Override
            public String getApiName() {
                return "mtop.taobao.coursecenter.wendao.question.nosuch";
            }
        }, questionId("30001"));
        assertEquals(NetResStatus.NET_NO_RESPONSE, unknown.what);
        assertEquals("API不存在", unknown.obj);
        // No questionId is sent.
        Message missing = call(ReplyNetHelper::new, new HashMap<String, String>());
        assertEquals(NetResStatus.NET_NO_RESPONSE, missing.what);
        assertEquals("缺少参数questionId", missing.obj);
        // The answer helper reports a system error as it reports a business error.
        Message noAnswer = call(SubmitReplyHelper::new, questionId("30002"));
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, noAnswer.what);
        assertEquals("缺少参数answerContent", noAnswer.obj);
        // A business error (no such question) is 1111 for the praise helper.
        Map<String, String> target = new HashMap<>();
        target.put("target_id", "424242");
        Message noQuestion = call(PraiseHelper::new, target);
        assertEquals(NetResStatus.API_BUSSINESS_ERROR, noQuestion.what);
        assertEquals("问题不存在", noQuestion.obj);

        // Without a session: my courses answers rtn 13, which the helper reports as "log in first".
        UserLogin.logout();
        Map<String, Object> page = new HashMap<>();
        page.put("appId", 2);
        page.put("condition", 0);
        page.put("pageSize", 10);
        page.put("pageNum", 0);
        Message needLogin = call(MyCourseListHelper::new, page);
        assertEquals(NetResStatus.GET_ERROR_NEED_LOGIN, needLogin.what);
        assertEquals("请先登录", needLogin.obj);
        // A wendao API answers "session expired": the helper logs in without UI and asks again.
        System.setProperty("login.user", "tester");
        ContentInfo answered = myQuestions(1);
        // The list request logged in silently, so the session is valid and the answered list
        // contains 30001.
        assertTrue(UserLogin.isLogined());
        assertTrue(contains(answered, "30001"));
    }

    // ---- driving the app's helpers ----

    private static SplashActivity launchSplash() {
        // The launcher activity finishes at once and starts the splash, which is then launched
        // from that intent.
        Application app = RuntimeEnvironment.getApplication();
        Activity entry = AppTestSupport.launch(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        assertTrue(entry.isFinishing());
        Intent splash = nextStartedActivity(2000);
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        return AppTestSupport.launch(splash);
    }

    private static void waitUntilShown(View view, long millis) {
        // Polls every 50 ms and returns silently on timeout; callers assert visibility themselves.
        long end = System.currentTimeMillis() + millis;
        while (!view.isShown() && System.currentTimeMillis() < end) {
            settle(50);
        }
    }

    /** Logs out, then in as nick through the login stand-in, as the app's silent login does. */
    private static String loginAs(String nick) {
        // Logs out first, so the silent login below starts without any earlier session.
        UserLogin.logout();
        System.setProperty("login.user", nick);
        System.clearProperty("login.userId");
        UserLogin.loginWithOutUi();
        // Polls up to 3 s for the silent login to finish.
        long end = System.currentTimeMillis() + 3000;
        while (!UserLogin.isLogined() && System.currentTimeMillis() < end) {
            settle(50);
        }
        assertTrue("login as " + nick, UserLogin.isLogined());
        return nick;
    }

    /** Makes the helper with a main-thread Handler, sends params as its caller does, waits for its message. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static Message call(Function<Handler, AnyNetworkMtopHelper> make, Map params) {
        // A one-slot array so the anonymous Handler can store the message it receives.
        final Message[] got = new Message[1];
        AnyNetworkMtopHelper helper = make.apply(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                // Keeps only the first message; the copy is needed because the looper recycles the
                // original after handleMessage.
                if (got[0] == null) {
                    got[0] = Message.obtain(msg);
                }
            }
        });
        helper.setRequestParams(params);
        helper.sendRequest();
        long end = System.currentTimeMillis() + 5000;
        // Settling runs the main looper, so the Handler gets its message while this loop waits.
        while (got[0] == null && System.currentTimeMillis() < end) {
            settle(30);
        }
        // Nothing within 5 s fails with the API name in the message.
        assertNotNull(helper.getApiName() + " posted nothing", got[0]);
        return got[0];
    }

    private static Message submitQuestion(String content, String description, String lecturerId) {
        Map<String, String> params = new HashMap<>();
        params.put("content", content);
        // The description is trimmed the way the question screen's code does it.
        params.put("description", description.trim());
        params.put("lecturerId", lecturerId);
        return call(SubmitQuestionHelper::new, params);
    }

    private static Message submitReply(String questionId, String answer) {
        Map<String, String> params = questionId(questionId);
        params.put("answerContent", answer);
        return call(SubmitReplyHelper::new, params);
    }

    private static Map<String, String> questionId(String id) {
        Map<String, String> params = new HashMap<>();
        params.put("questionId", id);
        return params;
    }

    /** As ReplyAndQuestListViewModel.request(false, status). */
    private static ContentInfo myQuestions(int status) {
        Map<String, Object> params = new HashMap<>();
        // The status picks the list: 0 for questions not yet answered, 1 for answered ones.
        params.put("status", status);
        params.put("page", 1);
        Message m = call(ReplyAndQuestListHelper::new, params);
        assertEquals(String.valueOf(m.obj), NetResStatus.GET_CONTENTINFO_OK, m.what);
        return (ContentInfo) m.obj;
    }

    /** As ReplyActivity.initData. */
    private static ReplyInfo detail(String id) {
        Message m = call(ReplyNetHelper::new, questionId(id));
        assertEquals(String.valueOf(m.obj), NetResStatus.GET_REPLYINFO_OK, m.what);
        return (ReplyInfo) m.obj;
    }

    /** As MyCourseListViewModel.request. */
    private static MyCourstList myCourses(int pageNum) {
        Map<String, Object> params = new HashMap<>();
        params.put("appId", 2);
        params.put("condition", 0);
        params.put("pageSize", 10);
        params.put("pageNum", pageNum);
        Message m = call(MyCourseListHelper::new, params);
        assertEquals(String.valueOf(m.obj), NetResStatus.GET_MY_LIST_OK, m.what);
        return (MyCourstList) m.obj;
    }

    /** As MyCourseViewModel.request(tag); the helper posts nothing on success. */
    private static void setReminder(String courseId, int close) {
        // No message is posted on success, so a fixed 500 ms settle replaces waiting for one.
        Map<String, Object> params = new HashMap<>();
        params.put("courseId", courseId);
        params.put("close", close);
        SetCourseWarnHelper helper = new SetCourseWarnHelper(new Handler(Looper.getMainLooper()));
        helper.setRequestParams(params);
        helper.sendRequest();
        settle(500);
    }

    private static boolean contains(ContentInfo list, String questionId) {
        // Matches questions by id.
        for (ContentInfo.QuestionAnwsers q : list.questionList) {
            if (questionId.equals(q.id)) {
                return true;
            }
        }
        return false;
    }

    private static MyCourseListViewItem course(MyCourstList list, String courseId) {
        // A missing course fails the test instead of returning null.
        for (MyCourseListViewItem c : list.courseList) {
            if (courseId.equals(c.courseId)) {
                return c;
            }
        }
        throw new AssertionError("course " + courseId + " not listed");
    }

    private static String classPathSeed() {
        // Reads the default seed file from the gateway's classpath.
        InputStream in = GatewayServer.class.getResourceAsStream("/mtopsdk/gateway/seed.json");
        assertNotNull(in);
        // The \A delimiter makes next() return the whole stream as one token.
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.next();
    }
}
