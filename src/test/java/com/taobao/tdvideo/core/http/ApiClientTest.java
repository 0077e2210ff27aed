package com.taobao.tdvideo.core.http;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.taobao.login4android.Login;
import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.mine.ExcellentCourseActivity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static com.taobao.tdvideo.AppTestSupport.id;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The newer version's API client (AnyHttpHelper over AnyNetwork) against the gateway replacement,
 * through a caller of the app: the Me tab's featured-course screen (ExcellentCourseActivity), which
 * loads its course with a typed TipsAnyHttpListener and binds/unbinds with String listeners.
 */
@RunWith(RobolectricTestRunner.class)
public class ApiClientTest {

    private static String savedUser;

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
        savedUser = System.getProperty("login.user");
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
        setUser(savedUser);
    }

    @After
    public void signOut() {
        AppTestSupport.signOut();
        setUser(savedUser);
    }

    @Test
    public void featuredCourseScreenShowsTheGatewaysCourseAndRebinds() {
        signIn("teacher_wang");   // lecturer 1001 in the seed, featured course 5001
        ExcellentCourseActivity screen = open();
        assertEquals("新手开店30天", text(screen, "course_title"));
        assertEquals("讲师：王老师", text(screen, "course_lecturer_name"));
        assertEquals("解除绑定", text(screen, "bind_course_btn"));

        // Unbind and bind answer the whole body as a String; bind reloads the course.
        screen.findViewById(id("bind_course_btn")).performClick();
        settle(800);
        assertEquals("解绑成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(id("course_content")).getVisibility());
        ((EditText) screen.findViewById(id("course_id_et"))).setText("5002");
        screen.findViewById(id("bind_course_btn")).performClick();
        settle(1200);
        assertEquals("绑定成功", ShadowToast.getTextOfLatestToast());
        assertEquals("爆款详情页设计实战", text(screen, "course_title"));
    }

    @Test
    public void expiredSessionStartsLoginAndRefusalsReportTheError() {
        signIn(null);
        AppTestSupport.signOut();
        ExcellentCourseActivity screen = open();
        // The gateway refuses the session: SESSION_INVALID reaches the screen and a login starts.
        assertEquals("登录已失效，请重新登录", ShadowToast.getTextOfLatestToast());
        assertTrue("no login after SESSION_INVALID", Login.checkSessionValid());
        assertEquals(View.GONE, screen.findViewById(id("course_content")).getVisibility());

        // The signed-in user is no lecturer: the refusal comes back as NETWORK_ERROR.
        int toasts = ShadowToast.shownToastCount();
        ((EditText) screen.findViewById(id("course_id_et"))).setText("5002");
        screen.findViewById(id("bind_course_btn")).performClick();
        settle(800);
        assertEquals(toasts + 1, ShadowToast.shownToastCount());
        assertEquals(ErrorCode.NETWORK_ERROR.getErrorMsg(), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, screen.findViewById(id("course_content")).getVisibility());
    }

    /** Opens the screen as the Me tab does (no extras) and waits for its first load. */
    private static ExcellentCourseActivity open() {
        ExcellentCourseActivity screen = AppTestSupport.launch(
                new Intent(RuntimeEnvironment.getApplication(), ExcellentCourseActivity.class));
        settle(1200);
        return screen;
    }

    private static void signIn(String user) {
        setUser(user);
        if (user != null) {
            Login.login(false);
            settle(300);
            assertTrue("login failed", Login.checkSessionValid());
        }
    }

    private static void setUser(String user) {
        if (user == null) {
            System.clearProperty("login.user");
        } else {
            System.setProperty("login.user", user);
        }
    }

    private static String text(ExcellentCourseActivity screen, String name) {
        return ((TextView) screen.findViewById(id(name))).getText().toString();
    }
}
