/*
 * Tests the Me tab of the main screen: login and logout from its rows, entries that need a login,
 * the settings screen with its Wi-Fi switch, update check and logout, JSON values in SPHelper, the
 * H5 entries, sign-on login and the login callback. The class setup starts the gateway and sets
 * login.user to an answerer nick, keeping the earlier value so the teardown can restore it. Before
 * each test the session is logged out, a fresh main screen is built and the Me tab's fragment view
 * is kept in me, which the row helpers search. Rows are found by the id of their text and clicked
 * through that text's parent.
 */
package com.taobao.tdvideo.main.user;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.taobao.windvane.jsbridge.WVJsBridge;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.alibaba.android.update.UpdateService;
import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.ResultActivity;
import com.taobao.tdvideo.TDVideoApplication;
import com.taobao.tdvideo.core.login.LoginCallBack;
import com.taobao.tdvideo.core.login.UserLogin;
import com.taobao.tdvideo.core.utils.SPHelper;
import com.taobao.tdvideo.main.MainActivity;
import com.taobao.tdvideo.main.user.setting.SettingActivity;
import com.taobao.tdvideo.main.user.wenda.ReflyAndQuestActivity;
import com.taobao.tdvideo.main.user.wenda.TDWebMyAnwserActivity;
import com.taobao.tdvideo.mycourse.MyCourseListAtivity;
import com.taobao.tdvideo.ui.hybrid.HybridActivity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Me tab: login and logout, settings, the update check and the H5 entries. */
@RunWith(RobolectricTestRunner.class)
public class MeTabTest {

    /**
     * The login.user value from before this class, or null if none was set; the teardown restores
     * or clears it accordingly.
     */
    private static String savedUser;

    private MainActivity main;
    /**
     * The Me tab fragment's view for the current test; rebuilt in the per-test setup.
     */
    private View me;

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
        // Read before being overwritten on the next line, so the teardown can put it back.
        savedUser = System.getProperty("login.user");
        // an answerer in the gateway's seed (role 3)
        System.setProperty("login.user", "teacher_wang");
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
        if (savedUser == null) {
            System.clearProperty("login.user");
        } else {
            System.setProperty("login.user", savedUser);
        }
    }

    @Before
    public void openMeTab() {
        // the session lives in static fields of the login stand-in: start each test logged out
        Login.logout();
        // setup() runs the activity through its lifecycle to resumed, so its tab buttons are ready
        // to click.
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        settle(200);
        main.findViewById(id("my_btn")).performClick();
        settle(200);
        // Keeps the last UserFragment among the attached fragments; the assertion below fails the
        // test if the Me tab attached none.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof UserFragment) {
                me = f.getView();
            }
        }
        assertNotNull(me);
    }

    @Test
    public void loginFromAvatarShowsNickAndStoresRole() {
        // Logged out, the nickname row shows its login prompt and the answers row is hidden.
        assertEquals("点击登录", nickname());
        assertFalse(visibleTexts(me).contains("我的回答"));

        // The nickname row doubles as the login entry; the wait covers the login and the role
        // check after it.
        row("fragment_news_textview_nickname").performClick();
        settle(1500);

        assertEquals("teacher_wang", nickname());
        assertEquals(3, SPHelper.getInt("userrole"));
        assertTrue("answerer sees my answers", visibleTexts(me).contains("我的回答"));
    }

    @Test
    public void gatedEntriesAskForLoginFirstThenOpen() {
        row("fragment_textview_mycourse").performClick();
        // Clicking a gated row while logged out starts no screen within 300 but starts a login,
        // which has finished by the end of the wait.
        assertNull("my courses opened without login", nextStartedActivity(300));
        settle(1500);
        assertTrue(UserLogin.isLogined());
        assertEquals("teacher_wang", nickname());

        row("fragment_textview_mycourse").performClick();
        Intent courses = nextStartedActivity(500);
        assertEquals(MyCourseListAtivity.class.getName(), courses.getComponent().getClassName());
        // The course-list entry and the downloads row below both carry fragment_tag, 0 here and 1
        // for downloads.
        assertEquals(0, courses.getIntExtra("fragment_tag", -1));
        textRow("我的问答").performClick();
        assertEquals(ReflyAndQuestActivity.class.getName(), nextStartedActivity(500).getComponent().getClassName());
        // downloads need no login
        row("fragment_textview_mydownload").performClick();
        assertEquals(1, nextStartedActivity(500).getIntExtra("fragment_tag", -1));
    }

    @Test
    public void wifiOnlySwitchIsKeptAcrossSettingsScreens() {
        Activity settings = openSettings();
        ToggleButton toggle = settings.findViewById(id("activity_setting_tw_down_in_wifi_toggle"));
        assertTrue("Wi-Fi switch hidden while logged out", toggle.isShown());
        // On by default: the switch reads its stored value with default true, so a missing key
        // counts as on.
        assertTrue("Wi-Fi only is on by default", toggle.isChecked());
        toggle.performClick();
        settle(200);
        // Turning it off stores false under setting_down_in_wifi in the default shared
        // preferences.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(settings).getBoolean("setting_down_in_wifi", true));

        // A newly opened settings screen reads the stored value, so the switch stays off.
        Activity again = openSettings();
        assertFalse(((ToggleButton) again.findViewById(id("activity_setting_tw_down_in_wifi_toggle"))).isChecked());
        // logged out: no logout row
        assertFalse(visibleTexts(again.getWindow().getDecorView()).contains("退出登录"));
    }

    @Test
    public void updateCheckOffersNewerVersionAndReportsSameVersion() {
        TDVideoApplication app = (TDVideoApplication) RuntimeEnvironment.getApplication();
        String pkg = app.getPackageName();

        // seed's newest for group taoweike4android is 2.1.0
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.0.0";
        Activity settings = openSettings();
        row(settings, "activity_setting_tw_update").performClick();
        settle(2000);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no update dialog", dialog);
        assertEquals("新增问答功能；修复已知问题", shadowOf(dialog).getMessage().toString());
        assertTrue(app.hasNewVersion);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle(200);
        Intent download;
        // Drains started services until one targets UpdateService; String.valueOf handles a null
        // component, and running out yields null, which the next assertion rejects.
        do {
            download = shadowOf(app).getNextStartedService();
        } while (download != null && !UpdateService.class.getName().equals(String.valueOf(download.getComponent() == null ? null : download.getComponent().getClassName())));
        assertNotNull("update download not started", download);
        assertEquals("https://download.example.com/taoweike/2.1.0.apk", download.getStringExtra("extra_update_download_url"));
        // The new-version flag set by the check puts a badge on every settings screen opened
        // later.
        assertTrue("badge on a new settings screen", visibleTexts(openSettings().getWindow().getDecorView()).contains("新"));

        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(pkg).versionName = "2.1.0";
        // Clears the dialog from the first check so the assertNull below only sees dialogs from
        // the second.
        ShadowAlertDialog.reset();
        row(settings, "activity_setting_tw_update").performClick();
        settle(2000);
        assertEquals("已是最新版本", ShadowToast.getTextOfLatestToast());
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        // With equal versions the check only shows a toast and clears the flag.
        assertFalse(app.hasNewVersion);
    }

    /** Settings put from a JSON object keep every value, numbers and switches included. */
    @Test
    public void jsonSettingsKeepNumbersAndSwitches() {
        com.alibaba.fastjson.JSONObject config = new com.alibaba.fastjson.JSONObject();
        config.put("env", "online");
        config.put("port", 8080);
        config.put("debug", true);
        // Numbers and booleans are stored too and read back as their string forms, so 8080 becomes
        // "8080" and true becomes "true".
        SPHelper.putJsonObject("env_config", config);
        assertEquals("online", SPHelper.getString("env_config", "env"));
        assertEquals("8080", SPHelper.getString("env_config", "port"));
        assertEquals("true", SPHelper.getString("env_config", "debug"));
    }

    @Test
    public void logoutInSettingsClearsUserAndRole() {
        row("fragment_news_textview_nickname").performClick();
        settle(1500);
        assertEquals(3, SPHelper.getInt("userrole"));

        Activity settings = openSettings();
        textRow(settings.getWindow().getDecorView(), "退出登录").performClick();
        settle(300);

        assertFalse(UserLogin.isLogined());
        assertTrue(settings.isFinishing());
        // The role key is removed, not just zeroed, so a later check cannot read a stale role.
        assertFalse("role kept after logout", SPHelper.getDefault().contains("userrole"));
        assertEquals("点击登录", nickname());
        assertFalse(visibleTexts(me).contains("我的回答"));
    }

    @Test
    public void h5EntriesOpenTheirPages() {
        // Feedback and diagnosis open HybridActivity with the page in the url extra and need no
        // login.
        row("fragment_textview_feedback").performClick();
        Intent feedback = nextStartedActivity(500);
        assertEquals(HybridActivity.class.getName(), feedback.getComponent().getClassName());
        assertEquals("https://survey.portal.example/survey/4wl9CXA4j", feedback.getStringExtra("url"));

        row("fragment_news_textview_diagnose").performClick();
        Intent shop = nextStartedActivity(500);
        assertEquals(HybridActivity.class.getName(), shop.getComponent().getClassName());
        assertEquals("https://market.portal.example/markets/daxue/mofangzhenduanh5", shop.getStringExtra("url"));

        // The answers row only appears once logged in, so the test logs in first.
        row("fragment_news_textview_nickname").performClick();
        settle(1500);
        row("fragment_news_textview_foot").performClick();
        Intent answers = nextStartedActivity(500);
        assertEquals(TDWebMyAnwserActivity.class.getName(), answers.getComponent().getClassName());
        Activity page = AppTestSupport.launch(answers);
        // The answers screen puts its WebView as the first child of its container; the check only
        // needs the path of the last loaded URL.
        WebView web = (WebView) ((ViewGroup) page.findViewById(id("activity_webmyanwser"))).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("/markets/daxue/ask/my/answer"));
    }

    @Test
    public void ssoLoginThroughBridgeAndSsoResult() {
        // The bridge call is made with no web view; the sign-on login still logs in and stores the
        // answerer's role.
        assertTrue(WVJsBridge.getInstance().callMethod(null, "DXLoginModule", "ssoLogin", "{}", null));
        settle(1500);
        assertTrue(UserLogin.isLogined());
        assertEquals(3, SPHelper.getInt("userrole"));

        Login.logout();
        settle(200);
        // a result without a sign-on token: closes, no login
        Activity none = Robolectric.buildActivity(ResultActivity.class, new Intent(main, ResultActivity.class)).setup().get();
        settle(300);
        assertTrue(none.isFinishing());
        assertFalse(UserLogin.isLogined());
        Intent result = new Intent(main, ResultActivity.class).putExtra("ssoToken", "token-from-other-app");
        // With a token it finishes and logs in.
        Activity ok = Robolectric.buildActivity(ResultActivity.class, result).setup().get();
        settle(300);
        assertTrue(ok.isFinishing());
        assertTrue(UserLogin.isLogined());
    }

    @Test
    public void loginCallbackHearsOnlyItsOwnLogin() {
        // A one-element array lets the anonymous callback count calls; it must be 1 after the
        // first login and stay 1 after a later login.
        final int[] logins = new int[1];
        UserLogin.loginWithUi(new LoginCallBack() {
            @Override
            public void onSuccess() {
                logins[0]++;
            }
        });
        settle(500);
        Login.logout();
        // A second login without UI after logging out must not call the earlier callback again.
        Login.login(false);
        settle(500);
        assertEquals("a later login does not reach it", 1, logins[0]);
    }

    private Activity openSettings() {
        // Each call starts and launches a new settings screen, so later calls read stored state
        // afresh.
        row("fragment_news_textview_setting").performClick();
        Intent intent = nextStartedActivity(500);
        assertEquals(SettingActivity.class.getName(), intent.getComponent().getClassName());
        return AppTestSupport.launch(intent);
    }

    private String nickname() {
        return ((TextView) me.findViewById(id("fragment_news_textview_nickname"))).getText().toString();
    }

    /** The entry row around the text with that id. */
    private View row(String textId) {
        // The parent of the text view is taken as the clickable row, so this relies on that parent
        // being the row's view.
        return (View) me.findViewById(id(textId)).getParent();
    }

    private static View row(Activity activity, String textId) {
        return (View) activity.findViewById(id(textId)).getParent();
    }

    private View textRow(String text) {
        return textRow(me, text);
    }

    private static View textRow(View root, String text) {
        View found = AppTestSupport.findViewWithText(root, text, false);
        // Uses the text as the failure message, naming the row that was not found.
        assertNotNull(text, found);
        return (View) found.getParent();
    }
}
