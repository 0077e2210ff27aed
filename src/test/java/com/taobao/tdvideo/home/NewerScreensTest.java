/*
 * Robolectric tests drive the newer main screen, its guide, its tabs and the Me tab's screens
 * against a local gateway that runs for the whole class. Every screen a test opens goes through
 * launch(), or is added to opened by hand, so the teardown after each test can destroy them all
 * before signing out and clearing the system properties that pick the signed-in user and the share
 * host. A test picks its user by setting "login.user" before any login starts. started() then
 * takes the next intent the app fired and checks its target class, so a test can follow a tap into
 * the screen it opens by launching that same intent. Helpers such as tapEntry and tap reach views
 * by id or by visible text, and openWindow calls the weex tbdxSkip module the way a page would.
 */
package com.taobao.tdvideo.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONArray;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.before.myclass.ClassDetailActivity;
import com.taobao.tdvideo.before.myclass.MyClassActivity;
import com.taobao.tdvideo.before.myclass.SpecialClassActivity;
import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.guide.HomeGuideActivity;
import com.taobao.tdvideo.mine.AttentionActivity;
import com.taobao.tdvideo.mine.ExcellentCourseActivity;
import com.taobao.tdvideo.mine.SettingActivity;
import com.taobao.tdvideo.mine.UserCodeActivity;
import com.taobao.tdvideo.test.TestActivity;
import com.taobao.tdvideo.wendao.AnswererProfileActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.bridge.WXModuleManager;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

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

/** The newer main screen (home.MainActivity) with its tabs and guide, the Me tab's screens (mine.*, before.myclass.*). */
@RunWith(RobolectricTestRunner.class)
public class NewerScreensTest {

    /**
     * Starts the gateway once, before the first test; every test in the class talks to this one
     * instance.
     */
    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    /**
     * Stops the shared gateway after the last test has run.
     */
    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    /**
     * Runs after every test, whether it passed or failed, so the next test starts signed out with
     * no screens alive.
     */
    @After
    public void closeAndSignOut() {
        // ButterKnife's debounced taps are enabled again by a posted task: let it run, or the next
        // test's first tap is lost
        settle(200);
        // Walks the list backwards, so the screen opened last is destroyed first. For example,
        // with main, then classes, then outline opened, outline goes first and main goes last.
        for (int i = opened.size() - 1; i >= 0; i--) {
            opened.get(i).pause().stop().destroy();
        }
        // Signing out here, and clearing the user at the next line, keeps one test's session from
        // carrying into the next.
        AppTestSupport.signOut();
        System.clearProperty("login.user");
        // Only the lecturer test sets this share host; clearing it keeps later tests from building
        // a card address on it.
        System.clearProperty("orange.APP_Configure.ShareUrlNewHost");
    }

    /** What each test opened: destroyed after it, so none stays subscribed to the shared EventBus. */
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /** Creates, starts and resumes the activity the intent names, as Android would. */
    @SuppressWarnings("unchecked")
    private <T extends Activity> T launch(Intent intent) {
        // Class.forName throws a checked exception; it is turned into an AssertionError at the
        // catch so callers need no throws clause.
        try {
            // The class is read from the intent's component, so only explicit intents work here,
            // such as those that started() returns.
            Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
            ActivityController<T> controller = Robolectric.buildActivity(cls, intent);
            // Recorded before setup, so a controller whose setup throws is still in the list that
            // the teardown walks.
            opened.add(controller);
            // Robolectric's setup runs create, start, postCreate, resume and visible in that
            // order.
            controller.setup();
            // Gives posted work and the screen's first requests 300 ms to finish before the caller
            // looks at the screen.
            settle(300);
            return controller.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Each call builds a new MainActivity; the guide check further down relies on a second
     * instance reading the stored flag.
     */
    private MainActivity openNewerMain() {
        return launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Opens the Me tab of the newer main screen and returns its view. */
    private static View meTab(MainActivity main) {
        // Switches to the Me tab by its tab button, then waits 1500 ms for the fragment and its
        // profile data.
        main.findViewById(id("wo_de")).performClick();
        settle(1500);
        // Returns the view of the first UserFragment it finds; with no such fragment the test
        // fails with "no Me tab".
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    private static Intent started(Class<?> expected) {
        // Waits up to 1000 for an intent; a null result means nothing was started and fails the
        // assertion below.
        Intent next = nextStartedActivity(1000);
        assertNotNull("nothing started, expected " + expected.getSimpleName(), next);
        // Only the class name is compared, not the package in the component.
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps a Me-tab entry; its taps are debounced (enabled again by a posted task), so that task runs first. */
    private static void tapEntry(View me, String idName) {
        // Lets the posted task re-enable debounced taps before this click; without it the click
        // can be dropped.
        settle(200);
        me.findViewById(id(idName)).performClick();
    }

    private static void tap(View root, String text) {
        View v = findViewWithText(root, text, true);
        assertNotNull("no '" + text + "' in " + visibleTexts(root), v);
        // The click goes to nearestViewWithClickListener(v) rather than to v, so a label is
        // reached through a view that carries a handler.
        nearestViewWithClickListener(v).performClick();
    }

    /** A weex page in host calls tbdxSkip.openWindow for target; returns what its callback got. */
    private static List<Object> openWindow(Activity host, String target, String params) {
        // Both invoke and invokeAndKeepAlive add to this list, so it holds every answer the
        // callback got, in order.
        final List<Object> answers = new ArrayList<>();
        JSCallback callback = new JSCallback() {
            @Override
            public void invoke(Object data) {
                answers.add(data);
            }

            @Override
            public void invokeAndKeepAlive(Object data) {
                answers.add(data);
            }
        };
        // params is pasted unquoted into the JSON, so it must be a JSON literal. For example,
        // target "Repliers" and params "{}" give
        // {"action":"create","target":"Repliers","params":{}}.
        WXModuleManager.callModuleMethod(new WXSDKInstance(host).getInstanceId(), "tbdxSkip", "openWindow", new JSONArray()
                .fluentAdd("{\"action\":\"create\",\"target\":\"" + target + "\",\"params\":" + params + "}").fluentAdd(callback));
        // Waits 300 ms for the module's answer; the list is empty if the callback was never
        // called.
        settle(300);
        return answers;
    }

    private static View content(Activity a) {
        // The decor view covers the whole window, so text searches also see the bars outside the
        // content area.
        return a.getWindow().getDecorView();
    }

    @Test
    public void mainScreenGuideWenDaoTabAndPageRequests() {
        MainActivity main = openNewerMain();
        settle(600);
        // it opens on its first tab
        assertTrue(main.findViewById(id("home")).isSelected());
        assertTrue(((android.view.ViewGroup) main.findViewById(id("container"))).getChildCount() > 0);
        View guide = main.findViewById(id("home_guide_view"));
        // On a first start the guide covers the screen.
        assertTrue("first start shows the guide", guide.isShown());
        guide.performClick();
        assertFalse(guide.isShown());
        // Tapping the guide hides it and stores "YES" under first_guide.
        assertEquals("YES", SPHelper.getDefaultString("first_guide"));
        settle(600);
        // A second main screen reads the stored flag and keeps its guide hidden; that instance is
        // in opened too.
        assertFalse("shown once only", openNewerMain().findViewById(id("home_guide_view")).isShown());

        main.findViewById(id("wen_dao")).performClick();
        settle(1500);
        List<String> texts = visibleTexts(content(main));
        assertTrue(texts.toString(), texts.contains(main.getString(com.taobao.tdvideo.R.string.tab_feature_question_answers)));
        assertTrue(texts.toString(), texts.contains(main.getString(com.taobao.tdvideo.R.string.tab_excellent_answer)));
        // tapping the selected 问道 tab again asks a question
        main.findViewById(id("wen_dao")).performClick();
        started(QuestionActivity.class);
        main.findViewById(id("search_layout")).performClick();
        started(com.taobao.tdvideo.wendao.search.WenDaoSearchActivity.class);

        // the home tab's weex page asks for the excellent answerers, then for a class
        main.findViewById(id("home")).performClick();
        settle(300);
        // The callback was called once, with a map whose toString is {result=success}.
        assertEquals("[{result=success}]", openWindow(main, "Repliers", "{}").toString());
        settle(1000);
        android.support.v4.view.ViewPager pager = main.findViewById(id("magic_view_pager"));
        assertTrue(pager.isShown());
        // The Repliers request shows the pager on its page at index 1.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("[{result=success}]", openWindow(main, "ClassDetail", "{\"courseId\":\"5001\"}").toString());
        // The courseId from the params reaches the detail screen as a String extra.
        assertEquals("5001", started(ClassDetailActivity.class).getStringExtra("courseId"));
        assertFalse("the main screen stays", main.isFinishing());
        // a profile event names its answerer, whose page the main screen opens
        org.greenrobot.eventbus.EventBus.getDefault().post(com.taobao.tdvideo.ma.TargetPageEvent.Profile.setValue("1001"));
        assertEquals("1001", started(AnswererProfileActivity.class).getStringExtra("uid"));

        // the separate guide screen closes on a tap and stores the same flag
        SPHelper.putDefaultString("first_guide", "");
        HomeGuideActivity guideScreen = launch(new Intent(main, HomeGuideActivity.class));
        guideScreen.findViewById(id("home_guide_view")).performClick();
        // One tap finishes the guide screen.
        assertTrue(guideScreen.isFinishing());
        assertEquals("YES", SPHelper.getDefaultString("first_guide"));
    }

    @Test
    public void shakingOpensTheCampaignPage() throws InterruptedException {
        // Built step by step, not through launch(), so the accelerometer can be added after create
        // and before start.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create();
        // Recorded by hand so the teardown still destroys this screen.
        opened.add(controller);
        android.hardware.SensorManager sensors = (android.hardware.SensorManager)
                controller.get().getSystemService(android.content.Context.SENSOR_SERVICE);
        android.hardware.Sensor accelerometer = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accelerometer);
        controller.start().resume().visible();
        settle(1500);   // the campaign config (shake on, an H5 page) arrives
        // Takes any intent already started, with no wait, so it is not mistaken for the one the
        // shake opens.
        nextStartedActivity(0);
        // at rest, a slight move (nothing), then a hard jolt (fast enough however slow the machine)
        float[][] readings = {{0f, 0f, 0f}, {1f, 1f, 1f}, {1000f, 1000f, 1000f}};
        for (int i = 0; i < readings.length; i++) {
            shadowOf(sensors).sendSensorEventToListeners(
                    org.robolectric.shadows.SensorEventBuilder.newBuilder(accelerometer, readings[i]).build());
            if (i == 1) {
                // After the second reading, nothing may start within 300.
                assertNull("a slight move is no shake", nextStartedActivity(300));
            }
            // Thread.sleep lets real time pass between readings.
            Thread.sleep(150);
        }
        // The hard jolt has up to 2000 to open the campaign page.
        Intent page = nextStartedActivity(2000);
        assertNotNull("the shake opened nothing", page);
        assertEquals("https://h5.example.com/activity/shake.html", page.getStringExtra("url"));
    }

    @Test
    public void studentMeTabClassesAndFollowedAnswerers() {
        // The user is set but no login is started, so the Me tab opens signed out.
        System.setProperty("login.user", "tester");
        MainActivity main = openNewerMain();
        View me = meTab(main);
        assertTrue(me.findViewById(id("login_button")).isShown());
        // downloads need no login; followed answerers do
        tapEntry(me, "mine_download");
        // Downloads open the course list with fragment_tag 1; courses open it with 0, further
        // down. The default -1 would show a missing extra.
        assertEquals(1, started(com.taobao.tdvideo.mycourse.MyCourseListAtivity.class).getIntExtra("fragment_tag", -1));
        tapEntry(me, "mine_attention");
        assertNull("followed answerers opened signed out", nextStartedActivity(300));
        // it asked for a login instead
        settle(2000);
        assertTrue(visibleTexts(me).toString(), visibleTexts(me).contains("tester"));
        assertTrue("tester is in a class", me.findViewById(id("mine_class")).isShown());
        assertFalse("a student has no featured course", me.findViewById(id("mine_excellent_class")).isShown());

        assertFalse("answers are the lecturers'", me.findViewById(id("mine_reply")).isShown());
        tapEntry(me, "mine_course");
        assertEquals(0, started(com.taobao.tdvideo.mycourse.MyCourseListAtivity.class).getIntExtra("fragment_tag", -1));
        tapEntry(me, "mine_ask_question");
        started(com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity.class);

        tapEntry(me, "mine_class");
        // The intent the app sent is launched for real, so the class list runs as it would on a
        // device.
        MyClassActivity classes = launch(started(MyClassActivity.class));
        settle(1500);
        tap(content(classes), "新店运营提升班");
        Intent detail = started(ClassDetailActivity.class);
        assertEquals("5001", detail.getStringExtra("courseId"));
        ClassDetailActivity outline = launch(detail);
        settle(1500);
        List<String> rows = visibleTexts(content(outline));
        assertTrue(rows.toString(), rows.contains("第一章 第1章") && rows.contains("店铺运营直播答疑"));
        assertTrue(rows.toString(), rows.contains("[视频]第1节：新手开店30天 第1节"));
        tap(content(outline), "[视频]第1节：新手开店30天 第1节");
        Intent lesson = started(com.taobao.tdvideo.ui.hybrid.HybridActivity.class);
        String opened = lesson.getDataString() + " " + lesson.getExtras();
        // Data string and extras are joined, so the ids are found wherever the intent carries
        // them.
        assertTrue(opened, opened.contains("courseId=5001&sectionId=5001-1&resourceId=5001-1"));
        // a tap on the chapter folds its lessons away
        tap(content(outline), "第一章 第1章");
        settle(300);
        assertFalse(visibleTexts(content(outline)).contains("[视频]第1节：新手开店30天 第1节"));
        // a course that can't be fetched says so instead of loading for ever
        ClassDetailActivity missing = launch(new Intent(main, ClassDetailActivity.class).putExtra("courseId", "5999"));
        settle(1500);
        assertTrue(visibleTexts(content(missing)).toString(), visibleTexts(content(missing)).contains("出错了，点击重试"));

        tapEntry(me, "mine_attention");
        AttentionActivity attention = launch(started(AttentionActivity.class));
        settle(1500);
        assertTrue(visibleTexts(content(attention)).toString(), visibleTexts(content(attention)).contains("王老师"));
        tap(content(attention), "王老师");
        assertEquals("1001", started(AnswererProfileActivity.class).getStringExtra("uid"));

        // unfollow asks first; "再想想" keeps the row, "取消关注" drops it and the list reloads empty
        tap(content(attention), "已关注");
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The negative button closes the dialog and keeps the row.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle(500);
        assertTrue(visibleTexts(content(attention)).contains("王老师"));
        tap(content(attention), "已关注");
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle(2000);
        List<String> after = visibleTexts(content(attention));
        assertFalse(after.toString(), after.contains("王老师"));
        assertTrue(after.toString(), after.contains("你还没有关注任何答主"));
    }

    @Test
    public void lecturerMeTabCardFeaturedCourseAndSettings() {
        // Signs in as the lecturer before the main screen opens, so the Me tab starts signed in.
        System.setProperty("login.user", "teacher_wang");
        // the remote config's share host, which the card's address is built on
        System.setProperty("orange.APP_Configure.ShareUrlNewHost", "https://market.example.com");
        Login.login(false);
        MainActivity main = openNewerMain();
        View me = meTab(main);
        assertTrue(visibleTexts(me).toString(), visibleTexts(me).contains("王老师"));
        assertTrue("the card icon shows once the share address is known", me.findViewById(id("user_code")).isShown());

        assertFalse("not in any class: no class entry", me.findViewById(id("mine_class")).isShown());

        tapEntry(me, "user_code");
        UserCodeActivity card = launch(started(UserCodeActivity.class));
        settle(1500);
        assertTrue(visibleTexts(content(card)).toString(), visibleTexts(content(card)).contains("王老师"));
        assertNotNull("QR code drawn", ((android.widget.ImageView) card.findViewById(id("user_code_image"))).getDrawable());
        // The Me tab's view still answers lookups while the card screen is on top.
        assertTrue("the answers entry is the lecturer's", me.findViewById(id("mine_reply")).isShown());
        tapEntry(me, "mine_reply");
        started(com.taobao.tdvideo.wendao.myanswer.MyAnswerListActivity.class);

        tapEntry(me, "mine_excellent_class");
        ExcellentCourseActivity featured = launch(started(ExcellentCourseActivity.class));
        settle(1500);
        assertTrue(visibleTexts(content(featured)).toString(), visibleTexts(content(featured)).contains("新手开店30天"));
        // The course is bound, so this first tap unbinds it, and the id input appears.
        featured.findViewById(id("bind_course_btn")).performClick();
        settle(1500);
        EditText input = featured.findViewById(id("course_id_et"));
        assertTrue("unbound: asks for a course id", input.isShown());
        // With the input still empty, the tap only shows the toast asserted next.
        featured.findViewById(id("bind_course_btn")).performClick();
        assertEquals("请输入你要绑定的课程id~", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // Waits for the debounced button before the next tap.
        settle(200);
        input.setText("5002");
        featured.findViewById(id("bind_course_btn")).performClick();
        settle(2000);
        assertTrue(visibleTexts(content(featured)).toString(), visibleTexts(content(featured)).contains("爆款详情页设计实战"));

        tapEntry(me, "mine_setting");
        SettingActivity settings = launch(started(SettingActivity.class));
        settings.findViewById(id("setting_function_detail")).performClick();
        Intent intro = started(com.taobao.tdvideo.ui.hybrid.HybridActivity.class);
        assertEquals("功能介绍", intro.getStringExtra("courseTitle"));
        settings.findViewById(id("activity_setting_tw_down_in_wifi_toggle")).performClick();
        // getBoolean defaults to true here, so false shows that the toggle wrote the preference.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("setting_down_in_wifi", true));
        settle(200);   // the screen's taps are debounced
        assertFalse(SPHelper.getDefaultString("profile_id").isEmpty());
        // Logging out finishes the settings screen and clears the stored profile values checked
        // below.
        settings.findViewById(id("setting_logout")).performClick();
        settle(1000);
        assertTrue(settings.isFinishing());
        // the next user gets none of this one's id, role or admin flag
        assertEquals("", SPHelper.getDefaultString("profile_id"));
        assertEquals(0, SPHelper.getDefaultInt("userrole"));
        assertEquals("", SPHelper.getDefaultString("profile_admin"));
        assertTrue("Me tab back to signed out", me.findViewById(id("login_button")).isShown());
        // signed out, the settings screen only says so
        settings = launch(new Intent(main, SettingActivity.class));
        settings.findViewById(id("setting_logout")).performClick();
        assertEquals("未登录", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        assertFalse(settings.isFinishing());
    }

    @Test
    public void loginAndLogoutCallbacksHearOnlyTheirOwnResult() {
        System.setProperty("login.user", "tester");
        final List<String> heard = new ArrayList<>();
        LoginCallBack callback = new LoginCallBack() {
            @Override
            public void onSuccess() {
                heard.add("login");
            }

            @Override
            public void onLogout() {
                heard.add("logout");
            }
        };
        // "tester" is set, so the login page completes and the callback hears "login".
        UserLogin.openLoginPageWithCallback(callback);
        settle(500);
        UserLogin.logoutWithCallback(callback);
        settle(300);
        // A plain Login.login after the callback's logout must not reach the callback.
        Login.login(false);
        settle(500);
        // Exactly one login and one logout were heard, in that order.
        assertEquals("a later login reaches neither", Arrays.asList("login", "logout"), heard);
    }

    @Test
    public void specialClassPageShowsItsAddressAndChatEntry() {
        // what MyClassListViewModel.enterClass sends for an "OPEN" class
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SpecialClassActivity.class)
                .putExtra("openClassUrl", "https://h5.example.com/class/7002.html").putExtra("classTitle", "直播公开班");
        SpecialClassActivity special = launch(intent);
        assertTrue(visibleTexts(content(special)).contains("直播公开班"));
        android.webkit.WebView web = special.findViewById(id("webView_special"));
        assertEquals("https://h5.example.com/class/7002.html", shadowOf(web).getLastLoadedUrl());

        // The third child of the bar is the chat entry; it is hidden until the page names a chat
        // group.
        View chat = ((android.view.ViewGroup) special.findViewById(id("activity_special_bar"))).getChildAt(2);
        assertFalse(chat.isShown());
        // the page names its chat group: the chat entry shows
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://h5.example.com/class/7002.html?tdopenimid=88");
        settle(200);
        assertTrue(chat.isShown());
        ((android.view.ViewGroup) special.findViewById(id("activity_special_bar"))).getChildAt(0).performClick();
        assertTrue(special.isFinishing());
    }

    @Test
    public void testScreenOpensItsPages() {
        TestActivity test = launch(new Intent(RuntimeEnvironment.getApplication(), TestActivity.class));
        tap(content(test), "weex test 1");
        Intent page = started(com.taobao.tdvideo.ui.hybrid.HybridActivity.class);
        // "weex test 1" opens a hybrid page whose extras hold the search script path.
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("search/0.0.1/search.js?hidenavbar=true"));
        tap(content(test), "weex test 5");
        // "weex test 5" opens the weex wrapper, whose extras also name search.js.
        page = started(com.taobao.tdvideo.weex.WeexWrapperActivity.class);
        assertTrue(String.valueOf(page.getExtras()), String.valueOf(page.getExtras()).contains("search.js"));
    }
}
