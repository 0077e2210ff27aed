/*
 * Runs the Q&A screens end to end under Robolectric against a local mtop gateway that serves seed
 * data. Each test signs a user in, opens screens the way a user would (tab taps, router links, the
 * intents a tap starts), and asserts on visible texts, toasts, dialogs and counters. The gateway
 * starts once per class and is restarted on the same port before each test, so writes made by one
 * test do not reach the next. The helpers at the end wrap the repeated navigation, and the
 * settle() waits give the gateway's replies time to reach the screens before each assertion.
 */
package com.taobao.tdvideo.wendao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.core.router.RouterHelper;
import com.taobao.tdvideo.core.views.CustomTipsView;
import com.taobao.tdvideo.home.MainActivity;
import com.taobao.tdvideo.home.TDWenDaoFragment;
import com.taobao.tdvideo.wendao.myquestion.MyQuestionListActivity;
import com.taobao.tdvideo.wendao.question.EditQuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.QuestionActivity;
import com.taobao.tdvideo.wendao.question.QuestionDetailActivity;
import com.taobao.tdvideo.wendao.question.QuestionImageView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import mtopsdk.gateway.GatewayServer;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.destroyLaunched;
import static com.taobao.tdvideo.AppTestSupport.launch;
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
 * The newer version's Q&A (wendao): the Q&A tab's lists, asking with a picture, question detail
 * with its praise and lecturer actions, answering and re-editing, the answerer's profile, search,
 * my questions and my answers; opened as the app opens them, on the gateway's seed data.
 */
@RunWith(RobolectricTestRunner.class)
public class WendaoScreensTest {

    /**
     * Title of the seed question with id 30001: the admin test opens that id by share link and no
     * longer finds this text. Tests use it to find the question's row in lists and on a profile.
     */
    private static final String Q30001 = "新店没有流量，第一个月应该先做什么？";

    /**
     * Shared by all tests. freshData replaces it with a new server before each test.
     */
    private static GatewayServer gateway;
    /**
     * Kept so each restart reuses the address that the gateway system property already points at.
     */
    private static int port;

    @BeforeClass
    public static void gateway() {
        gateway = GatewayServer.start(0);
        // The port actually in use is read back here, because later restarts need it.
        port = gateway.getPort();
        // Set only once per class, which is why freshData must restart on the same port rather
        // than a new one.
        System.setProperty("mtop.gateway", gateway.getUrl());
    }

    @AfterClass
    public static void stop() {
        gateway.stop();
        // Clears the session and the user property so later test classes do not start signed in as
        // the last user used here.
        Login.logout();
        System.clearProperty("login.user");
    }

    @After
    public void closeScreens() {
        // Closes every screen launched during the test, including any extra main screens opened by
        // repeated signIn calls.
        destroyLaunched();
    }

    /** Each test starts on fresh seed data (same address) and logged out. */
    @Before
    public void freshData() {
        // Stopping and starting again reloads the seed. Any seed override property set at this
        // moment is picked up, which the daily-limit test relies on.
        gateway.stop();
        gateway = GatewayServer.start(port);
        Login.logout();
    }

    @Test
    public void askWithPictureThenLecturerAnswersFromMyAnswers() throws Exception {
        MainActivity main = signIn("tester");
        // The profile of lecturer uid 1001 lists the answers it has given, and its ask button
        // starts the ask screen for that lecturer.
        Activity profile = route(main, "/markets/daxue/wendao-lecturer-share?uid=1001");
        assertTrue("the profile lists the answers", screenTexts(profile).toString().contains(Q30001));
        profile.findViewById(id("profile_ask_he")).performClick();
        settle(1000);
        // The tap only records the started intent; launch() builds the screen from it, so the
        // class is checked before launching.
        Intent ask = nextStartedActivity(1000);
        assertEquals(QuestionActivity.class.getName(), ask.getComponent().getClassName());
        QuestionActivity quest = launch(ask);
        // The ask screen names the lecturer the question goes to.
        assertTrue(visibleTexts(quest.getWindow().getDecorView()).toString().contains("王老师"));

        EditText input = (EditText) quest.findViewById(id("etContent"));
        // only blanks: refused with a message, and no progress is left blocking the screen
        input.setText("                    ");
        quest.findViewById(id("text_submit")).performClick();
        settle(300);
        assertEquals("请输入有效内容！", ShadowToast.getTextOfLatestToast());
        // getLatestDialog must return a dialog here, so the submit attempt has shown one; the
        // assertion checks that it was dismissed after the refusal.
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
        input.setText("直通车关键词出价多少合适，怎么控制花费？");
        // the picture: the add cell opens the system picker, whose answer comes back to the screen
        View add = findView(quest.findViewById(id("recyclerView")), android.widget.ImageView.class, true);
        nearestViewWithClickListener(add).performClick();
        settle(300);
        // The picker is started for a result, so its answer must be handed back with this same
        // intent.
        Intent pick = shadowOf(quest).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picture = picture();
        // A file Uri to a real PNG on disk stands as the picked image, so the upload has actual
        // bytes to send.
        shadowOf(quest).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(300);
        quest.findViewById(id("text_submit")).performClick();
        // This is the longest wait in the test; it covers sending the question together with its
        // picture.
        settle(3000);
        // The ask screen finishes itself only after a successful send.
        assertTrue("question sent", quest.isFinishing());

        // the asker's list shows it, with its picture uploaded
        main.findViewById(id("mine_ask_question")).performClick();
        MyQuestionListActivity mine = launch(nextStartedActivity(1000));
        settle(1500);
        List<String> texts = visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.toString(), texts.contains("直通车关键词出价多少合适，怎么控制花费？"));
        // A question still waiting for an answer carries a pending label that names the lecturer.
        assertTrue(texts.contains("等待王老师回答"));

        // the lecturer finds it among the unanswered and answers it from its detail
        MainActivity teacher = signIn("teacher_wang");
        QuestionDetailActivity detail = openFromMyAnswers(teacher, "直通车关键词出价多少合适，怎么控制花费？");
        QuestionImageView pictures = findView(detail.getWindow().getDecorView(), QuestionImageView.class, true);
        // The item count equals the number of pictures attached to the question: one upload gives
        // 1.
        assertEquals("the uploaded picture", 1, pictures.getAdapter().getItemCount());
        // setImageData replaces the list rather than appending to it, so two addresses give a
        // count of 2, not 3.
        pictures.setImageData(Arrays.asList("https://img.example/a.png", "https://img.example/b.png"));
        assertEquals("reused for another question's pictures", 2, pictures.getAdapter().getItemCount());
        detail.findViewById(id("answer_reply_btn")).performClick();
        // The answer editor is started for a result, and the detail shows the new answer only once
        // that result is delivered back to it.
        Intent edit = shadowOf(detail).getNextStartedActivityForResult().intent;
        EditQuestionDetailActivity editor = launch(edit);
        ((EditText) editor.findViewById(id("huida_view"))).setText("先按行业均价出价，再看点击率逐步调整。");
        // with a picture after the text
        editor.findViewById(id("btn_image")).performClick();
        settle(300);
        Intent pickForAnswer = shadowOf(editor).getNextStartedActivityForResult().intent;
        // The same PNG is reused as the answer's picture.
        shadowOf(editor).receiveResult(pickForAnswer, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        settle(1500);
        editor.findViewById(id("text_submit")).performClick();
        settle(2000);
        assertTrue(editor.isFinishing());
        // Robolectric does not pass one activity's result to the activity that started it, so the
        // editor's result code and intent are handed to the detail here.
        shadowOf(detail).receiveResult(edit, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        settle(1500);
        assertTrue(screenTexts(detail).contains("先按行业均价出价，再看点击率逐步调整。"));
        // RecyclerView only lays out rows near the visible area, so each position is scrolled into
        // view before its rows are checked for a shown image view.
        boolean answerPicture = false;
        RecyclerView rows = (RecyclerView) detail.findViewById(id("content_recycler_view"));
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            rows.scrollToPosition(i);
            settle(100);
            for (int c = 0; c < rows.getChildCount(); c++) {
                View image = rows.getChildAt(c).findViewById(id("image"));
                answerPicture |= image != null && image.isShown();
            }
        }
        assertTrue("the answer's picture row", answerPicture);

        // the lecturer's answered list has it now
        teacher.findViewById(id("mine_reply")).performClick();
        Activity answered = launch(nextStartedActivity(1000));
        settle(1000);
        // The lecturer's answered list matches by prefix of the title, since the row may shorten
        // it.
        assertTrue(visibleTexts(answered.getWindow().getDecorView()).toString().contains("直通车关键词出价多少合适"));
        // search shows it with its answer's summary (the picture went in ahead of the text)
        openQaTab(teacher).findViewById(id("search_layout")).performClick();
        Activity search = launch(nextStartedActivity(1000));
        EditText keyword = (EditText) search.findViewById(id("keywordInput"));
        keyword.setText("直通车");
        // Only the ENTER key-down starts the search; setting the text alone does not.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(1500);
        // The answer summary in a search result joins a picture marker and the answer text with a
        // newline, in that order.
        assertTrue(screenTexts(search).contains("[图片]\n先按行业均价出价，再看点击率逐步调整。"));

        // the asker's list now shows it answered (the lecturer's screens are left first: an open
        // detail reloads for whoever signs in next, which would read the answer as the asker)
        destroyLaunched();
        MainActivity asker = signIn("tester");
        asker.findViewById(id("mine_ask_question")).performClick();
        mine = launch(nextStartedActivity(1000));
        settle(1500);
        texts = visibleTexts(mine.getWindow().getDecorView());
        assertTrue(texts.contains("已被王老师回答"));
        // visibleTexts lists texts in screen order, so the entry just before the title is the
        // row's badge; a new badge marks an answer the asker has not read.
        assertEquals("the answer is new to the asker", "新",
                texts.get(texts.indexOf("直通车关键词出价多少合适，怎么控制花费？") - 1));
        View row = findViewWithText(mine.getWindow().getDecorView(), "直通车关键词出价多少合适，怎么控制花费？", true);
        nearestViewWithClickListener(row).performClick();
        // Opening the detail as the asker marks the answer read.
        QuestionDetailActivity read = launch(nextStartedActivity(1000));
        assertTrue(screenTexts(read).contains("先按行业均价出价，再看点击率逐步调整。"));
        // The list is read again without reopening it, so the badge must change on the already
        // open list screen.
        texts = visibleTexts(mine.getWindow().getDecorView());
        assertFalse("read now", "新".equals(texts.get(texts.indexOf("直通车关键词出价多少合适，怎么控制花费？") - 1)));
    }

    @Test
    public void noNetworkPanelShowsItsMessageAboveItsButton() {
        QuestionDetailActivity detail = openFromQaTab(signIn("tester"), "差评应该怎么回复？");
        // The detail's default tips view is used directly, without forcing a network failure.
        CustomTipsView tips = (CustomTipsView) detail.getDefaultTipsView();
        tips.showNoNetwork("网络不给力", "再试一次", null);
        // The panel shows exactly its message and then its button text; the null third argument
        // adds no other visible text.
        assertEquals(Arrays.asList("网络不给力", "再试一次"), visibleTexts(tips));
    }

    @Test
    public void qaTabListsAnsweredQuestionsAndAnswerersByCategory() {
        MainActivity main = signIn("tester");
        View tab = openQaTab(main);
        List<String> featured = visibleTexts(tab);
        assertTrue(featured.toString(), featured.contains("差评应该怎么回复？"));
        // This question has no answer in the seed, and the featured list holds answered questions
        // only.
        assertFalse("unanswered questions are not featured", featured.contains("主图用白底好还是场景图好？"));
        assertTrue("top answerers row", featured.contains("向TA提问"));

        // The top-answerers entry switches the tab to a child page, which is found below among the
        // Q&A fragment's own child fragments.
        nearestViewWithClickListener(findViewWithText(tab, "优秀答主", true)).performClick();
        settle(1500);
        View answererPage = null;
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            // Fragments other than the Q&A fragment contribute an empty list, so only the Q&A
            // fragment's children are checked. If no answerer page is found, answererPage stays
            // null and the next lookup fails.
            for (Fragment page : f instanceof TDWenDaoFragment ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                answererPage = page instanceof ExcellentAnswerFragment ? page.getView() : answererPage;
            }
        }
        // Picking a category reloads the page with the answerers of that category only.
        nearestViewWithClickListener(findViewWithText(answererPage, "视觉设计", true)).performClick();
        settle(1500);
        List<String> answerers = visibleTexts(answererPage);
        assertTrue(answerers.toString(), answerers.contains("李老师"));
        // An answerer from another category must drop out of the filtered list.
        assertFalse(answerers.contains("赵老师"));
        // asking from the answerer's row
        findViewWithText(answererPage, "向TA提问", true).performClick();
        settle(1000);
        Activity ask = launch(nextStartedActivity(1000));
        assertTrue(visibleTexts(ask.getWindow().getDecorView()).toString().contains("李老师"));

        // the search entry of the tab
        tab.findViewById(id("search_layout")).performClick();
        Activity search = launch(nextStartedActivity(1000));
        EditText keyword = (EditText) search.findViewById(id("keywordInput"));
        keyword.setText("差评");
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(1500);
        List<String> found = screenTexts(search);
        assertTrue(found.toString(), found.toString().contains("差评应该怎么回复"));
        // The search matches only questions containing the key, so an answered question without
        // the key must be absent.
        assertFalse(found.toString().contains("新店没有流量"));
    }

    @Test
    public void praiseAndCancelChangeTheCountTheListsShow() {
        MainActivity main = signIn("tester");
        QuestionDetailActivity detail = openFromQaTab(main, "差评应该怎么回复？");
        TextView count = (TextView) detail.findViewById(id("agree_count"));
        // The seed has this answer already praised once by this user, so the first tap cancels the
        // praise instead of adding one.
        assertEquals("1 有用", count.getText().toString());
        detail.findViewById(id("agree_layout_button")).performClick();
        settle(1000);
        assertEquals("praised before: cancelled", "0 有用", count.getText().toString());
        // Reopening from the tab reads the count from the gateway again, proving the cancel was
        // stored and not just drawn on screen.
        detail = openFromQaTab(main, "差评应该怎么回复？");
        count = (TextView) detail.findViewById(id("agree_count"));
        assertEquals("0 有用", count.getText().toString());

        detail.findViewById(id("agree_layout_button")).performClick();
        settle(1000);
        assertEquals("1 有用", count.getText().toString());
        // A third detail confirms that the re-praise persisted: 0 becomes 1.
        QuestionDetailActivity again = openFromQaTab(main, "差评应该怎么回复？");
        assertEquals("1 有用", ((TextView) again.findViewById(id("agree_count"))).getText().toString());
    }

    @Test
    public void lecturerPinsUnpinsAndReeditsOwnAnswer() {
        MainActivity main = signIn("teacher_wang");
        QuestionDetailActivity detail = openFromQaTab(main, Q30001);
        detail.findViewById(id("title_bar_more_function_button")).performClick();
        // The lecturer who wrote the answer gets edit and pin in the menu. The pin entry reflects
        // the stored state, so a fresh detail is opened to see it change.
        assertEquals(Arrays.asList("修改", "置顶"), sheetItems());
        chooseInSheet("置顶");
        settle(1000);
        detail = openFromQaTab(main, Q30001);
        detail.findViewById(id("title_bar_more_function_button")).performClick();
        // After pinning, the same slot offers to unpin; the sheet is only rebuilt when a new
        // detail is opened.
        assertEquals("pinned: the next detail offers to unpin", Arrays.asList("修改", "取消置顶"), sheetItems());
        chooseInSheet("取消置顶");
        settle(1000);
        detail = openFromQaTab(main, Q30001);
        detail.findViewById(id("title_bar_more_function_button")).performClick();
        assertEquals(Arrays.asList("修改", "置顶"), sheetItems());

        chooseInSheet("修改");
        // Editing starts the answer editor for a result, prefilled with the current answer.
        Intent reeditIntent = shadowOf(detail).getNextStartedActivityForResult().intent;
        Activity reedit = launch(reeditIntent);
        EditText answer = (EditText) reedit.findViewById(id("huida_view"));
        assertTrue(answer.getText().toString(), answer.getText().toString().startsWith("先把基础做扎实"));
        answer.setText("先做好标题和主图，再用小额推广测款。");
        reedit.findViewById(id("text_submit")).performClick();
        settle(1500);
        assertTrue(reedit.isFinishing());
        // The editor's result is delivered by hand, as in the first test, so that the detail
        // reloads the edited answer.
        shadowOf(detail).receiveResult(reeditIntent, shadowOf(reedit).getResultCode(), shadowOf(reedit).getResultIntent());
        settle(1500);
        assertTrue(screenTexts(detail).contains("先做好标题和主图，再用小额推广测款。"));
    }

    @Test
    public void adminTakesFeaturedQuestionDownOthersSeeNoMenu() {
        // the asker sees no lecturer actions
        MainActivity asker = signIn("tester");
        QuestionDetailActivity mine = openFromQaTab(asker, Q30001);
        // A user who is neither the lecturer nor an admin has the menu button hidden entirely, not
        // only emptied.
        assertEquals(View.GONE, mine.findViewById(id("title_bar_more_function_button")).getVisibility());

        MainActivity main = signIn("xiaoer_admin");
        QuestionDetailActivity detail = openFromQaTab(main, Q30001);
        detail.findViewById(id("title_bar_more_function_button")).performClick();
        // An admin's menu holds a single entry, the takedown, and it asks for confirmation.
        assertEquals(Arrays.asList("下架"), sheetItems());
        chooseInSheet("下架");
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        // The takedown happens only after the positive button of the confirmation dialog.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(1500);
        // The taken-down question is no longer featured on the tab.
        assertFalse(visibleTexts(openQaTab(main)).toString().contains("新店没有流量"));
        // The share link still opens a detail screen, but without the question's text.
        QuestionDetailActivity gone = route(main, "/markets/daxue/wendao-question-share?questionId=30001");
        assertFalse(visibleTexts(gone.getWindow().getDecorView()).contains(Q30001));
        // a question taken down has no 有用/分享 bar to tap
        assertFalse(gone.findViewById(id("question_share_agree_content")).isShown());
    }

    @Test
    public void followAndUnfollowFromTheAnswerersProfile() {
        MainActivity main = signIn("tester");
        Activity profile = route(main, "/markets/daxue/wendao-lecturer-share?uid=1002");
        // Profile uid 1002 starts with no followers and is not followed by the asker in the seed.
        TextView follow = (TextView) profile.findViewById(id("profile_attention_he"));
        TextView followers = (TextView) profile.findViewById(id("profile_attention_count"));
        assertEquals("关注", follow.getText().toString());
        assertEquals("0", followers.getText().toString());
        follow.performClick();
        settle(1000);
        assertEquals("已关注", follow.getText().toString());
        // The counter is updated together with the button label: 0 becomes 1.
        assertEquals("1", followers.getText().toString());

        // Reopening the profile reads the follow state back from the gateway.
        Activity again = route(main, "/markets/daxue/wendao-lecturer-share?uid=1002");
        follow = (TextView) again.findViewById(id("profile_attention_he"));
        assertEquals("已关注", follow.getText().toString());
        follow.performClick();
        settle(1000);
        assertEquals("关注", follow.getText().toString());
        again = route(main, "/markets/daxue/wendao-lecturer-share?uid=1002");
        // After unfollowing, a fresh profile shows the count back at 0.
        assertEquals("0", ((TextView) again.findViewById(id("profile_attention_count"))).getText().toString());
    }

    @Test
    public void askingIsRefusedWhenTheLecturerOrTheAskerIsFullForTheDay() throws Exception {
        // a day's limits the seed's askers and lecturers have already reached
        JSONObject seed = JSON.parseObject(new String(readAll(GatewayServer.class.getResourceAsStream("/mtopsdk/gateway/seed.json")), "UTF-8"));
        // A daily question limit of 0 blocks every ask by this user. A pending limit of 1 fills
        // any lecturer who already has one unanswered question in the seed.
        seed.getJSONObject("appConfig").fluentPut("questionDailyLimit", 0).fluentPut("lecturerPendingLimit", 1);
        // The modified seed is written to the app's cache dir, and its path is passed to the
        // gateway through a system property.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "seed.json");
        Files.write(file.toPath(), seed.toJSONString().getBytes("UTF-8"));
        System.setProperty("mtop.gateway.seed", file.getPath());
        try {
            // Restarts the gateway so that it loads the modified seed.
            freshData();
        } finally {
            // Cleared in finally so the next test's restart loads the default seed again, even if
            // the restart throws.
            System.clearProperty("mtop.gateway.seed");
        }
        MainActivity main = signIn("tester");
        Activity full = route(main, "/markets/daxue/wendao-lecturer-share?uid=1001");
        TextView ask = (TextView) full.findViewById(id("profile_ask_he"));
        assertEquals("a pending question fills 王老师's day", "今日已满", ask.getText().toString());
        // A full lecturer's button is disabled as well as relabelled, so tapping it does nothing.
        assertFalse(ask.isClickable());

        // Lecturer 1003 still has room, so only the asker's own limit can refuse the ask.
        Activity free = route(main, "/markets/daxue/wendao-lecturer-share?uid=1003");
        // Resetting the toast history makes the count below cover only this tap.
        ShadowToast.reset();
        free.findViewById(id("profile_ask_he")).performClick();
        settle(1000);
        // the asker's own limit: the ask-permission check fails (the http layer words every
        // business failure as its generic network message)
        assertEquals(1, ShadowToast.shownToastCount());
        // nextStartedActivity returns null when nothing starts within the wait.
        assertNull("no ask screen", nextStartedActivity(300));
    }

    @Test
    public void questionAndAnswerTextRules() {
        MainActivity main = signIn("teacher_wang");
        Activity profile = route(main, "/markets/daxue/wendao-lecturer-share?uid=1002");
        profile.findViewById(id("profile_ask_he")).performClick();
        settle(1000);
        QuestionActivity quest = launch(nextStartedActivity(1000));
        EditText input = (EditText) quest.findViewById(id("etContent"));
        TextView tips = (TextView) quest.findViewById(id("text_input_tips"));
        View submit = quest.findViewById(id("text_submit"));
        input.setText("主图怎么拍？");
        // A short question keeps submit disabled and shows the minimum-length tip.
        assertFalse("under 15 characters", submit.isEnabled());
        assertEquals("问题至少15个字", tips.getText().toString());
        // 180 characters leave 20 to spare, so the limit is 200.
        input.setText(repeat("详", 180));
        assertTrue(submit.isEnabled());
        assertEquals("还可以输入20字", tips.getText().toString());
        // 230 characters are 30 over the 200 limit; the tip changes to the overflow message.
        input.setText(repeat("详", 230));
        assertEquals("已超出30字", tips.getText().toString());
        // The tap is made anyway; the screen must refuse to send and stay open.
        submit.performClick();
        settle(1000);
        assertFalse("over 200 characters is not sent", quest.isFinishing());

        // an empty answer is not sent
        QuestionDetailActivity unanswered = openFromMyAnswers(main, "大促前多久开始备货合适？");
        unanswered.findViewById(id("answer_reply_btn")).performClick();
        EditQuestionDetailActivity editor = launch(shadowOf(unanswered).getNextStartedActivityForResult().intent);
        // Submitting an empty editor is refused with a toast, and the editor stays open.
        editor.findViewById(id("text_submit")).performClick();
        settle(1000);
        assertEquals("请填写回答内容～", ShadowToast.getTextOfLatestToast());
        assertFalse(editor.isFinishing());
    }

    @Test
    public void loggedOutPraiseAndFollowSignInFirst() {
        // Only the user property is set, without calling Login.login, so the main screen opens
        // logged out.
        System.setProperty("login.user", "tester");
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // The question is opened by share link, because the tab list needs no sign-in to reach it.
        QuestionDetailActivity detail = route(main, "/markets/daxue/wendao-question-share?questionId=30004");
        TextView count = (TextView) detail.findViewById(id("agree_count"));
        // A tap while logged out first signs the user in; the praise itself is not sent on that
        // tap.
        detail.findViewById(id("agree_layout_button")).performClick();
        settle(1500);
        assertTrue("signed in", Login.checkSessionValid());
        // The count stays at the seed's value after sign-in.
        assertEquals("nothing praised on the way", "1 有用", count.getText().toString());
        // the detail was reloaded for the user, who had praised it: the next tap cancels
        detail.findViewById(id("agree_layout_button")).performClick();
        settle(1000);
        assertEquals("0 有用", count.getText().toString());

        // Logged out again so that the follow tap also has to sign in first.
        Login.logout();
        Activity profile = route(main, "/markets/daxue/wendao-lecturer-share?uid=1002");
        TextView follow = (TextView) profile.findViewById(id("profile_attention_he"));
        follow.performClick();
        settle(1500);
        assertTrue(Login.checkSessionValid());
        // The sign-in alone follows no one: the label and the count keep their starting values.
        assertEquals("关注", follow.getText().toString());
        assertEquals("0", ((TextView) profile.findViewById(id("profile_attention_count"))).getText().toString());
    }

    @Test
    public void searchRefusesAnEmptyKeyShowsNoMatchAndOffersPastKeys() {
        MainActivity main = signIn("tester");
        View tab = openQaTab(main);
        tab.findViewById(id("search_layout")).performClick();
        Activity search = launch(nextStartedActivity(1000));
        EditText keyword = (EditText) search.findViewById(id("keywordInput"));
        // ENTER on an empty input is refused with a toast, and no search is made.
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(500);
        assertEquals("请输入搜索关键字", ShadowToast.getTextOfLatestToast());

        keyword.setText("白底");   // only in a question nobody answered yet
        keyword.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        settle(1500);
        // A key with no answered match shows the empty view and hides the result list with
        // INVISIBLE, not GONE.
        assertEquals(View.VISIBLE, search.findViewById(id("empty_search_view")).getVisibility());
        assertEquals(View.INVISIBLE, search.findViewById(id("resultRecyclerView")).getVisibility());

        // the next search screen offers the key again; picking it searches
        tab.findViewById(id("search_layout")).performClick();
        Activity next = launch(nextStartedActivity(1000));
        View past = findViewWithText(next.findViewById(id("historyRecyclerView")), "白底", true);
        // Picking a past key fills the input and runs the search again, with the same empty
        // result.
        nearestViewWithClickListener(past).performClick();
        settle(1500);
        assertEquals("白底", ((EditText) next.findViewById(id("keywordInput"))).getText().toString());
        assertEquals(View.VISIBLE, next.findViewById(id("empty_search_view")).getVisibility());
    }

    // ---- helpers ----

    /** Signs user in and opens the newer main screen on its Me tab (which stores the user's role). */
    private MainActivity signIn(String user) {
        // Login reads the user from this property when it signs in.
        System.setProperty("login.user", user);
        Login.login(true);
        settle(300);
        // Each call launches a new main screen; earlier ones stay open until destroyLaunched.
        MainActivity main = launch(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        // Opening the Me tab loads the user's role, which later screens use to show lecturer or
        // admin actions.
        nearestViewWithClickListener(main.findViewById(id("wo_de"))).performClick();
        settle(1000);
        return main;
    }

    /** Opens an app link the router knows (path and query on the share host). */
    private static <T extends Activity> T route(Activity from, String pathAndQuery) {
        // The share host is prefixed to the path; the assertion fails if the router does not
        // handle the link.
        assertTrue(RouterHelper.route(from, "https://h5.m.taobao.com" + pathAndQuery));
        T opened = launch(nextStartedActivity(1000));
        settle(1000);
        return opened;
    }

    /** Opens the question from its row in the Q&A tab's featured list. */
    private static QuestionDetailActivity openFromQaTab(MainActivity main, String question) {
        View row = null;
        // Rows may put other text before the title, so texts are matched by ending. The last match
        // wins, and its view is looked up in the whole window.
        for (String text : visibleTexts(openQaTab(main))) {
            if (text.endsWith(question)) {
                row = findViewWithText(main.getWindow().getDecorView(), text, true);
            }
        }
        // Fails with the question text as message when the tab does not list it.
        assertNotNull(question, row);
        nearestViewWithClickListener(row).performClick();
        QuestionDetailActivity detail = launch(nextStartedActivity(1000));
        settle(1000);
        return detail;
    }

    /** Opens the question from its row in the lecturer's my answers (Me tab), unanswered first. */
    private static QuestionDetailActivity openFromMyAnswers(MainActivity main, String question) {
        // Relies on the Me tab already being open, as signIn leaves it.
        main.findViewById(id("mine_reply")).performClick();
        Activity answers = launch(nextStartedActivity(1000));
        settle(1000);
        // Matches the exact title, taking the first view that shows it.
        nearestViewWithClickListener(findViewWithText(answers.getWindow().getDecorView(), question, true)).performClick();
        QuestionDetailActivity detail = launch(nextStartedActivity(1000));
        settle(1000);
        return detail;
    }

    /** Picks the Q&A tab of the newer main screen; its view. */
    private static View openQaTab(MainActivity main) {
        nearestViewWithClickListener(main.findViewById(id("wen_dao"))).performClick();
        settle(1500);
        // Returns the view of the first Q&A fragment found among the main screen's fragments.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof TDWenDaoFragment) {
                return f.getView();
            }
        }
        // Thrown when no Q&A fragment is attached after the tap.
        throw new AssertionError("no Q&A tab");
    }

    /**
     * Lists the item titles of the latest alert dialog in order, which is how the action sheets in
     * these tests are read.
     */
    private static List<String> sheetItems() {
        AlertDialog sheet = ShadowAlertDialog.getLatestAlertDialog();
        List<String> items = new ArrayList<>();
        for (CharSequence item : shadowOf(sheet).getItems()) {
            items.add(item.toString());
        }
        return items;
    }

    private static void chooseInSheet(String title) {
        // Clicks by position in the latest sheet; a missing title gives index -1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(sheetItems().indexOf(title));
        settle(300);
    }

    /** The texts of the screen, each list scrolled through from its top to its end. */
    private static List<String> screenTexts(Activity screen) {
        View root = screen.getWindow().getDecorView();
        List<String> texts = new ArrayList<>(visibleTexts(root));
        RecyclerView list = findView(root, RecyclerView.class, true);
        if (list != null && list.getAdapter() != null) {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                list.scrollToPosition(i);
                settle(100);
                texts.addAll(visibleTexts(list));
            }
            // Scrolls back to the top so later lookups by text find the first rows laid out again.
            list.scrollToPosition(0);
            settle(100);
        }
        return texts;
    }

    /**
     * Builds text of an exact length for the length-limit checks, for example 180 copies of one
     * character.
     */
    private static String repeat(String text, int times) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < times; i++) {
            out.append(text);
        }
        return out.toString();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        try (InputStream from = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            // Stops when read returns 0 or -1; try-with-resources closes the stream either way.
            for (int n; (n = from.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }

    private static File picture() throws Exception {
        // Always writes the same file name, so each call overwrites the previous picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "shop.png");
        // A small 64 by 48 ARGB bitmap is enough to give a valid PNG; the quality argument is
        // ignored for PNG.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
