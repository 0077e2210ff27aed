/*
 * Drives the native Q&A screens end to end under Robolectric, reaching them as a user would:
 * logging in from the Me tab, routing from the Q&A tab's web page through the WindVane bridge, or
 * starting a screen by Intent. Helpers return the started Intent and launch turns it into a live
 * activity, so a test can check the Intent's extras before opening the screen. Child results are
 * passed back by hand with receiveResult so the calling screen reacts to them. The gateway and the
 * login session are static and shared, so every test but the missing-question one logs in again
 * first.
 */
package com.taobao.tdvideo.main.question;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.main.TDWenDaoFragment;
import com.taobao.tdvideo.main.chooseman.ChooseActivity;
import com.taobao.tdvideo.main.reply.EditReplyActivity;
import com.taobao.tdvideo.main.reply.HaveReplyFragment;
import com.taobao.tdvideo.main.reply.ReplyActivity;
import com.taobao.tdvideo.main.reply.UnReplyFragment;
import com.taobao.tdvideo.main.user.UserViewModel;
import com.taobao.tdvideo.main.user.wenda.HaveReplyAndQuestFragment;
import com.taobao.tdvideo.main.user.wenda.ReflyAndQuestActivity;
import com.taobao.tdvideo.main.user.wenda.UnReplyAndQuestFragment;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.launch;
import static com.taobao.tdvideo.AppTestSupport.nearestViewWithClickListener;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.openMainScreen;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The native Q&A screens, entered as the app enters them: the Me tab (login, role check, my
 * questions) and the Q&A tab's page calling the TBUWVRouter plugin through the WindVane bridge.
 */
@RunWith(RobolectricTestRunner.class)
public class QaScreensTest {

    @BeforeClass
    public static void gateway() {
        // Started once for the class; every assertion on seeded questions, lecturers, roles and
        // praise counts depends on the data it serves.
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        // The session and the login.user property outlive this class, so both are cleared here and
        // later test classes start logged out with no preset nick.
        AppTestSupport.stopGateway();
        Login.logout();
        System.clearProperty("login.user");
    }

    @Test
    public void askWithLecturerChosenShowsInMyQuestionsAndDetail() {
        // The nick "tester" is expected to come back from the role check as role 1, a plain asker.
        MainActivity main = loginFromMeTab("tester");
        assertEquals(1, SPHelper.getInt("userrole"));

        // The AskQuestion target with empty params opens the ask screen; the JSON is passed to the
        // bridge as the call's parameter string.
        QuestActivity quest = launch(routeFromQaTab(main, "{\"target\":\"AskQuestion\",\"params\":{}}"));
        input(quest.findViewById(id("quest_view")), "新品上架怎么定价？");
        input(quest.findViewById(id("quest_description_view")), "做女装的");
        chooseLecturer(quest, "李老师");
        // The lecturer row shows the picked name and the lecturer's field joined by " · ", taken
        // from the chooser's result.
        assertTrue(screen(quest).contains("李老师 · 视觉设计"));

        tap(quest.findViewById(id("text_submit")));
        settle(1000);
        assertEquals("提交成功!", ShadowToast.getTextOfLatestToast());
        // Submitting finishes the screen with result code 200; the empty-view test feeds this same
        // result back to the my-questions screen to make it reload.
        assertTrue(quest.isFinishing());
        assertEquals(200, shadowOf(quest).getResultCode());

        ReflyAndQuestActivity mine = openMyQuestions(main);
        // A new question counts as unanswered, so it must appear in the unanswered tab and not in
        // the answered one, which holds a seeded answered question instead.
        assertTrue(listTexts(mine, UnReplyAndQuestFragment.class).contains("新品上架怎么定价？"));
        List<String> answered = listTexts(mine, HaveReplyAndQuestFragment.class);
        assertTrue(answered.toString(), answered.contains("新店没有流量，第一个月应该先做什么？"));
        assertFalse(answered.contains("新品上架怎么定价？"));

        tap(nearestViewWithClickListener(findViewWithText(fragmentOf(mine, UnReplyAndQuestFragment.class).getView(), "新品上架怎么定价？", true)));
        Intent detailIntent = nextStartedActivity(1000);
        assertEquals(ReplyActivity.class.getName(), detailIntent.getComponent().getClassName());
        // The detail Intent carries the role stored at login (1 here, 3 for the answerer test),
        // and the detail screen picks its buttons from it.
        assertEquals(1, detailIntent.getIntExtra("userRole", -1));
        ReplyActivity detail = launch(detailIntent);
        settle(500);
        // Unanswered questions use UnReplyFragment; for an asker it shows the title, nick and
        // description plus a hidden-answer placeholder, and no answer button.
        assertNotNull(fragmentOf(detail, UnReplyFragment.class));
        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "新品上架怎么定价？", "tester", "做女装的", "回答暂不可见")));
        assertFalse(texts.contains("去回答"));
    }

    @Test
    public void answererAnswersAndDetailTurnsAnswered() {
        MainActivity main = loginFromMeTab("teacher_wang");
        // the role check's answer, stored and read back by the Me tab
        assertEquals(3, SPHelper.getInt("userrole"));
        // isDazhu is expected to be set once role 3 is stored, alongside the stored value itself.
        assertTrue(UserViewModel.isDazhu.get());

        ReflyAndQuestActivity mine = openMyQuestions(main);
        tap(nearestViewWithClickListener(findViewWithText(fragmentOf(mine, UnReplyAndQuestFragment.class).getView(), "大促前多久开始备货合适？", true)));
        Intent detailIntent = nextStartedActivity(1000);
        assertEquals(3, detailIntent.getIntExtra("userRole", -1));
        ReplyActivity detail = launch(detailIntent);
        settle(500);
        // For an answerer the unanswered detail shows the not-yet-answered text instead of the
        // asker's placeholder, and offers the answer button tapped next.
        assertTrue(screen(detail).contains("讲师还未回答"));

        tap(findViewWithText(detail.getWindow().getDecorView(), "去回答", true));
        Intent editIntent = nextStartedActivity(1000);
        assertEquals(EditReplyActivity.class.getName(), editIntent.getComponent().getClassName());
        EditReplyActivity edit = launch(editIntent);
        assertTrue(screen(edit).contains("大促前多久开始备货合适？"));
        // huida_view is a wrapper widget; input writes into its inner etContent field.
        input(edit.findViewById(id("huida_view")), "提前一个月备货，按去年销量的1.5倍准备。");
        tap(findViewWithText(edit.getWindow().getDecorView(), "提交", true));
        settle(1000);
        assertTrue(edit.isFinishing());

        // Handing the edit screen's result to the detail screen makes it reload, and an answered
        // question switches to HaveReplyFragment.
        shadowOf(detail).receiveResult(editIntent, shadowOf(edit).getResultCode(), shadowOf(edit).getResultIntent());
        settle(1000);
        assertNotNull(fragmentOf(detail, HaveReplyFragment.class));
        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList(
                "大促前多久开始备货合适？", "提前一个月备货，按去年销量的1.5倍准备。", "王老师的回答")));
    }

    @Test
    public void praiseGoesUpAndBackDown() {
        MainActivity main = loginFromMeTab("buyer_chen");
        // Question 30004 was asked by buyer_chen with no description and one praise, so the
        // asker's nick must still be shown.
        ReplyActivity detail = launch(routeFromQaTab(main,
                "{\"target\":\"QuestionDetail\",\"params\":{\"questionID\":\"30004\"}}"));
        settle(500);
        List<String> texts = screen(detail);
        // a question without description still shows who asked it
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("差评应该怎么回复？", "buyer_chen", "1赞")));

        // Praise toggles per user: the first tap raises 1 to 2, the second tap on the same
        // question lowers 2 back to 1, each after the request returns.
        tap(nearestViewWithClickListener(findViewWithText(detail.getWindow().getDecorView(), "1赞", true)));
        settle(1000);
        assertTrue(screen(detail).contains("2赞"));
        tap(nearestViewWithClickListener(findViewWithText(detail.getWindow().getDecorView(), "2赞", true)));
        settle(1000);
        assertTrue(screen(detail).contains("1赞"));
    }

    @Test
    public void myQuestionsOfANewUserShowTheEmptyView() {
        MainActivity main = loginFromMeTab("newcomer");
        ReflyAndQuestActivity mine = openMyQuestions(main);
        // Both tabs of a new user's list must show the mask and hide the list view; one loop
        // checks both fragments the same way.
        for (Class<? extends Fragment> list : Arrays.asList(HaveReplyAndQuestFragment.class, UnReplyAndQuestFragment.class)) {
            View page = fragmentOf(mine, list).getView();
            assertEquals(View.VISIBLE, page.findViewById(id("replyandquest_mask")).getVisibility());
            assertEquals(View.GONE, page.findViewById(id("replyandquest_listview")).getVisibility());
        }
        // the empty view's action asks a question; back on the list it shows up
        findViewWithText(fragmentOf(mine, UnReplyAndQuestFragment.class).getView(), "去看看", true).performClick();
        // The Intent is kept because receiveResult needs the same Intent that started the ask
        // screen to route its result back.
        Intent askIntent = nextStartedActivity(1000);
        QuestActivity quest = launch(askIntent);
        input(quest.findViewById(id("quest_view")), "第一次开店要准备什么？");
        // A lecturer must be picked before submit becomes clickable, as the input-limits test
        // shows.
        chooseLecturer(quest, "赵老师");
        tap(quest.findViewById(id("text_submit")));
        settle(1000);
        // Feeding the ask screen's result code and Intent to the my-questions screen makes the
        // unanswered list reload and show the new question.
        shadowOf(mine).receiveResult(askIntent, shadowOf(quest).getResultCode(), shadowOf(quest).getResultIntent());
        settle(1000);
        assertTrue(listTexts(mine, UnReplyAndQuestFragment.class).contains("第一次开店要准备什么？"));
    }

    @Test
    public void askRefusesEmptyAndTooLongInput() {
        loginFromMeTab("tester");
        QuestActivity quest = launch(new Intent(RuntimeEnvironment.getApplication(), QuestActivity.class));
        TextView submit = (TextView) quest.findViewById(id("text_submit"));

        // Input longer than the limits: 45 characters for a 40-character title and 250 for a
        // 200-character description, so both must be cut to the limit.
        input(quest.findViewById(id("quest_view")), repeat("问", 45));
        input(quest.findViewById(id("quest_description_view")), repeat("述", 250));
        assertEquals(40, text(quest.findViewById(id("quest_view"))).length());
        assertEquals(200, text(quest.findViewById(id("quest_description_view"))).length());
        // Each counter shows the current length over the limit, here both at their maximum.
        assertTrue(screen(quest).containsAll(Arrays.asList("40/40", "200/200")));
        // no lecturer yet: submit stays off
        assertFalse(submit.isClickable());

        chooseLecturer(quest, "张老师");
        assertTrue(screen(quest).contains("张老师 · 数据分析"));
        assertTrue(submit.isClickable());
        input(quest.findViewById(id("quest_view")), "");
        // Clicking depends on both a picked lecturer and a non-empty title; clearing the title
        // turns submit off again.
        assertFalse(submit.isClickable());

        input(quest.findViewById(id("quest_view")), "   ");
        // Whitespace counts as non-empty for the clickable state, so the refusal of blank input
        // only happens on submit, with a toast, and the screen stays open.
        assertTrue(submit.isClickable());
        tap(submit);
        settle(500);
        assertEquals("请输入有效内容！", ShadowToast.getTextOfLatestToast());
        assertFalse(quest.isFinishing());
    }

    @Test
    public void nonAnswererCannotAnswer() {
        MainActivity main = loginFromMeTab("tester");
        // Question 30002 was asked by tester, so the asker sees the placeholder but, as role 1, no
        // answer button.
        ReplyActivity detail = launch(routeFromQaTab(main,
                "{\"target\":\"QuestionDetail\",\"params\":{\"questionID\":\"30002\"}}"));
        settle(500);
        List<String> texts = screen(detail);
        assertTrue(texts.toString(), texts.containsAll(Arrays.asList("主图用白底好还是场景图好？", "tester", "回答暂不可见")));
        assertFalse(texts.contains("去回答"));

        // the page's AnswerQuestion target opens the answer screen whatever the role
        EditReplyActivity edit = launch(routeFromQaTab(main,
                "{\"target\":\"AnswerQuestion\",\"params\":{\"questionID\":\"30002\",\"questionTitle\":\"主图用白底好还是场景图好？\"}}"));
        View submit = findViewWithText(edit.getWindow().getDecorView(), "提交", true);
        // Blank input is refused with the same toast as on the ask screen, before any request is
        // made.
        input(edit.findViewById(id("huida_view")), "  ");
        tap(submit);
        settle(500);
        assertEquals("请输入有效内容！", ShadowToast.getTextOfLatestToast());

        input(edit.findViewById(id("huida_view")), "白底");
        tap(submit);
        settle(1000);
        // Real text reaches the server, which refuses the answer because tester is not the
        // lecturer the question was put to; the screen stays open.
        assertEquals("只有被提问的讲师可以回答", ShadowToast.getTextOfLatestToast());
        assertFalse(edit.isFinishing());
    }

    @Test
    public void detailOfAMissingQuestionOffersRetry() {
        // Nobody logs in here; question 424242 is absent from the seeded data, so loading the
        // detail fails.
        ReplyActivity detail = launch(new Intent(RuntimeEnvironment.getApplication(), ReplyActivity.class)
                .putExtra("questionId", "424242"));
        settle(500);
        NoDataMaskView mask = (NoDataMaskView) detail.findViewById(id("activity_reply_mask"));
        // A failed load puts the mask into retry mode, showing the network-error text with a retry
        // action.
        assertTrue(mask.isRetry());
        assertTrue(screen(detail).contains("亲，网络出错，请点击重试~"));
    }

    // ---- the app's ways in ----

    /** Logs out, then logs in as nick from the Me tab's profile row (login, then the role check). */
    private static MainActivity loginFromMeTab(String nick) {
        // Logging out first makes the avatar tap start a fresh login even if an earlier test left
        // a session.
        Login.logout();
        // The nick asserted at the end comes from this property, so it must be set before the
        // login runs.
        System.setProperty("login.user", nick);
        MainActivity main = openMainScreen();
        main.findViewById(id("my_btn")).performClick();
        settle(200);
        nearestViewWithClickListener(main.findViewById(id("fragment_news_imageview_avatar"))).performClick();
        // The wait covers both the login and the role check after it, whose stored role callers
        // assert next.
        settle(1000);
        assertEquals(nick, Login.getNick());
        return main;
    }

    /** The Me tab's "my Q&A" row, then the screen it starts. */
    private static ReflyAndQuestActivity openMyQuestions(MainActivity main) {
        // Switches back to the Me tab because the caller may have left the main screen on another
        // tab.
        main.findViewById(id("my_btn")).performClick();
        settle(200);
        nearestViewWithClickListener(findViewWithText(main.getWindow().getDecorView(), "我的问答", true)).performClick();
        Intent intent = nextStartedActivity(1000);
        assertEquals(ReflyAndQuestActivity.class.getName(), intent.getComponent().getClassName());
        ReflyAndQuestActivity mine = launch(intent);
        settle(1000);
        return mine;
    }

    /** The Q&A tab's page calling TBUWVRouter.invoke through the bridge; returns the started screen. */
    private static Intent routeFromQaTab(MainActivity main, String params) {
        main.findViewById(id("wendao_btn")).performClick();
        // A longer wait than for the Me tab, so the Q&A fragment and its web view are in place
        // before the bridge is called.
        settle(1100);
        IWVWebView web = findView(fragmentOf(main, TDWenDaoFragment.class).getView(), IWVWebView.class, false);
        // callMethod must return true; the plugin then starts a screen, whose Intent is returned
        // unlaunched so callers can check or launch it.
        assertTrue(WVJsBridge.getInstance().callMethod(web, "TBUWVRouter", "invoke", params, null));
        Intent next = nextStartedActivity(1000);
        assertNotNull(next);
        return next;
    }

    /** The ask screen's lecturer row, the pick in the list, and the pick handed back. */
    private static void chooseLecturer(QuestActivity quest, String name) {
        // Clicks the nearest clickable view around the img_at image on the ask screen, which opens
        // the lecturer chooser.
        tap(nearestViewWithClickListener(quest.findViewById(id("img_at"))));
        Intent chooseIntent = nextStartedActivity(1000);
        assertEquals(ChooseActivity.class.getName(), chooseIntent.getComponent().getClassName());
        ChooseActivity choose = launch(chooseIntent);
        settle(500);
        // Picking a name finishes the chooser at once; its result code and Intent are then handed
        // back to the ask screen by hand.
        nearestViewWithClickListener(findViewWithText(choose.getWindow().getDecorView(), name, true)).performClick();
        assertTrue(choose.isFinishing());
        shadowOf(quest).receiveResult(chooseIntent, shadowOf(choose).getResultCode(), shadowOf(choose).getResultIntent());
        settle(200);
    }

    // ---- view helpers ----

    /** Clicks after the app's 1 s double-tap guard has passed. */
    private static void tap(View view) {
        // Waiting 1050 before every click keeps consecutive taps more than 1 s apart however
        // little the previous step waited.
        settle(1050);
        view.performClick();
    }

    /**
     * The passed view is a wrapper; its inner EditText with id etContent holds the text and
     * enforces the length limit.
     */
    private static void input(View numEditText, String text) {
        ((EditText) numEditText.findViewById(id("etContent"))).setText(text);
        settle(100);
    }

    private static String text(View numEditText) {
        // Reads the inner field after its limit has applied, so a 45-character input reads back as
        // 40.
        return ((EditText) numEditText.findViewById(id("etContent"))).getText().toString();
    }

    private static List<String> screen(Activity activity) {
        return visibleTexts(activity.getWindow().getDecorView());
    }

    private static List<String> listTexts(FragmentActivity activity, Class<? extends Fragment> cls) {
        // Only the list view is read, so texts from the empty mask or other parts of the page are
        // not counted.
        return visibleTexts(fragmentOf(activity, cls).getView().findViewById(id("replyandquest_listview")));
    }

    /**
     * Returns the first attached fragment of that class, or null when none is attached, which the
     * callers' assertNotNull checks rely on.
     */
    private static <T extends Fragment> T fragmentOf(FragmentActivity activity, Class<T> cls) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (cls.isInstance(f)) {
                return cls.cast(f);
            }
        }
        return null;
    }

    private static String repeat(String s, int n) {
        // Builds s repeated n times; n 0 gives an empty string.
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < n; i++) {
            b.append(s);
        }
        return b.toString();
    }
}
