package com.taobao.tdvideo.main.home;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import android.databinding.DataBindingUtil;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.taobao.tdvideo.AppTestSupport;
import com.taobao.tdvideo.databinding.FragmentCourseBinding;
import com.taobao.tdvideo.databinding.FragmentCourseSearchBinding;
import com.taobao.tdvideo.databinding.FragmentHomeBinding;
import com.taobao.tdvideo.main.course.CourseFragment;
import com.taobao.tdvideo.main.search.CourseSearchActivity;
import com.taobao.tdvideo.main.search.CourseSearchFragment;
import com.taobao.tdvideo.mycourse.TDWebFragment;
import com.taobao.tdvideo.ui.widget.NoDataMaskView;
import com.taobao.tdvideo.webview.TDSearchWebViewFragment;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.taobao.tdvideo.AppTestSupport.findView;
import static com.taobao.tdvideo.AppTestSupport.findViewWithText;
import static com.taobao.tdvideo.AppTestSupport.nearestViewWithClickListener;
import static com.taobao.tdvideo.AppTestSupport.nextStartedActivity;
import static com.taobao.tdvideo.AppTestSupport.settle;
import static com.taobao.tdvideo.AppTestSupport.visibleTexts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The program's own native screens that no screen or route opens (main.home.HomeFragment,
 * main.course.CourseFragment, main.search.CourseSearchFragment, mycourse.TDWebFragment,
 * webview.TDSearchWebViewFragment): each hosted in a plain FragmentActivity, as the program has no
 * place for them.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFeedTest {

    @BeforeClass
    public static void gateway() {
        AppTestSupport.startGateway();
    }

    @AfterClass
    public static void stop() {
        AppTestSupport.stopGateway();
    }

    /** The host activities of a test, destroyed after it as Android would. */
    private final List<ActivityController<FragmentActivity>> hosts = new ArrayList<>();

    @After
    public void closeHosts() {
        for (ActivityController<FragmentActivity> host : hosts) {
            // Tears each host down in Android's lifecycle order, so the fragments run their pause,
            // stop and destroy callbacks.
            host.pause().stop().destroy();
        }
    }

    /** Shows the fragment in a plain activity (a tall screen, so a whole feed is laid out). */
    private View host(Fragment fragment) {
        // Qualifiers apply to activities built after this call. The 4000 dp height lets the
        // RecyclerView lay out every feed row, so searches by text can reach all of them.
        RuntimeEnvironment.setQualifiers("w400dp-h4000dp");
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(controller);
        FragmentActivity activity = controller.get();
        FrameLayout container = new FrameLayout(activity);
        // The container needs an id because the fragment transaction places the fragment by
        // container id.
        container.setId(View.generateViewId());
        activity.setContentView(container);
        // commitNow attaches the fragment synchronously, so its view exists by the time settle
        // runs and getView returns.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        settle(2500);
        return fragment.getView();
    }

    private static Intent tap(View root, String text) {
        View v = findViewWithText(root, text, true);
        assertNotNull("no '" + text + "' in " + visibleTexts(root), v);
        // The text view itself may have no listener, so the click goes to the nearest view that
        // has one.
        nearestViewWithClickListener(v).performClick();
        Intent next = nextStartedActivity(1000);
        assertNotNull("'" + text + "' opened nothing", next);
        return next;
    }

    /** The first shown view under v (itself included) a tap reaches. */
    private static View findClickable(View v) {
        // isShown is false when the view or any ancestor is hidden, so a hidden subtree is skipped
        // as a whole.
        if (!v.isShown()) {
            return null;
        }
        if (v.hasOnClickListeners()) {
            return v;
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                // Depth-first in child index order, so the first shown clickable view in layout
                // order is returned.
                View found = findClickable(g.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String opened(Intent intent) {
        // Joins the data string and the extras, so a check can match an id that arrives in either
        // one.
        return intent.getDataString() + " " + intent.getExtras();
    }

    @Test
    public void homeFeedShowsCoursesNewsAndBanners() {
        View home = host(new HomeFragment());
        List<String> texts = visibleTexts(home);
        // the live course (live now), the coming one in the horizontal row, then the news
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新手开店30天", "直播中",
                "爆款详情页设计实战", "06月01日 20:00 播出", "双十一备战指南", "从备货到客服，一文看懂大促准备", "淘宝大学", "1200", "56")));
        // the feed drawn again shows the horizontal row's course once
        findView(home, RecyclerView.class, true).getAdapter().notifyDataSetChanged();
        settle(300);
        assertEquals(1, java.util.Collections.frequency(visibleTexts(home), "爆款详情页设计实战"));
        // a news item with three pictures shows its title over the three
        View row = (View) findViewWithText(home, "店铺装修三图对比", true).getParent();
        assertTrue(row.findViewById(AppTestSupport.id("list_item_home_news_tripple_image_content")).isShown());
        com.taobao.tdvideo.ui.widget.BannerView banner = findView(home, com.taobao.tdvideo.ui.widget.BannerView.class, true);
        assertNotNull("banner", banner);

        assertTrue(opened(tap(home, "新手开店30天")).contains("detail.htm?courseId=5001"));
        assertTrue(opened(tap(home, "爆款详情页设计实战")).contains("5002"));
        assertTrue(opened(tap(home, "双十一备战指南")).contains("id=8001"));
        findClickable(banner).performClick();
        assertTrue(opened(nextStartedActivity(1000)).contains("https://h5.example.com/activity/spring.html"));
        // a banner's address with its own query and hash route arrives whole
        banner.onClickGotoDetail(banner.getContext(), "https://h5.example.com/activity/spring.html?from=banner&id=3#/top");
        assertEquals("https://h5.example.com/activity/spring.html?from=banner&id=3#/top", nextStartedActivity(1000).getStringExtra("url"));
        // each of the three pictures opens its own page, its address whole (a hash route included)
        ThreeImageView three = findView(home, ThreeImageView.class, true);
        findClickable(three).performClick();
        // Before the refresh, the first picture's target comes from the gateway's feed data.
        assertEquals("https://h5.example.com/course/detail.htm?courseId=5001", nextStartedActivity(1000).getStringExtra("url"));
        List<com.taobao.tdvideo.main.home.model.HomeThreeImgItem> items = new ArrayList<>();
        for (String action : new String[]{"https://h5.example.com/live/index.html#/room?id=9001&from=home", "https://h5.example.com/a.html", "https://h5.example.com/b.html"}) {
            com.taobao.tdvideo.main.home.model.HomeThreeImgItem item = new com.taobao.tdvideo.main.home.model.HomeThreeImgItem();
            item.recommendImageUrl = "//img.example.com/recommend/1.jpg";
            item.recommendActionUrl = action;
            items.add(item);
        }
        // The new items replace the feed's pictures. The first item's hash route, with its own
        // query, must arrive unchanged.
        three.refresh(items);
        findClickable(three).performClick();
        assertEquals(items.get(0).recommendActionUrl, nextStartedActivity(1000).getStringExtra("url"));

        ((FragmentHomeBinding) DataBindingUtil.getBinding(home)).btnSearch.performClick();
        assertEquals(CourseSearchActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());
    }

    @Test
    public void threeImagesThatCameBeforeTheCoursesShowWhenNoBannerCame() {
        String gateway = System.getProperty("mtop.gateway");
        // the gateway out of reach: the answers come only as this test hands them in
        System.setProperty("mtop.gateway", "http://127.0.0.1:9");
        HomeFragment fragment = new HomeFragment();
        View home;
        try {
            home = host(fragment);
        } finally {
            System.setProperty("mtop.gateway", gateway);
        }
        List<com.taobao.tdvideo.main.home.model.HomeThreeImgItem> items = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            com.taobao.tdvideo.main.home.model.HomeThreeImgItem item = new com.taobao.tdvideo.main.home.model.HomeThreeImgItem();
            item.recommendImageUrl = "//img.example.com/recommend/1.jpg";
            item.recommendActionUrl = "https://h5.example.com/a.html";
            items.add(item);
        }
        fragment.onInterceptEvent(com.taobao.tdvideo.main.home.event.HomeThreeImgEvent.LOAD_DATA_SUCCESS_EVENT, items);
        // The picture event is delivered before an empty course list event, and no banner event is
        // sent at all. The three images must still appear.
        fragment.onInterceptEvent(com.taobao.tdvideo.main.home.event.HomeCourseListViewEvent.LOAD_DATA_SUCCESS_EVENT, new ArrayList<>());
        settle(300);
        ThreeImageView three = findView(home, ThreeImageView.class, true);
        assertNotNull("three images", three);
        findClickable(three).performClick();
        assertEquals("https://h5.example.com/a.html", nextStartedActivity(1000).getStringExtra("url"));
    }

    @Test
    public void courseListAndCourseSearch() {
        String gateway = System.getProperty("mtop.gateway");
        // the gateway out of reach: the list offers a retry, which loads it once it is back
        System.setProperty("mtop.gateway", "http://127.0.0.1:9");
        View courses;
        try {
            courses = host(new CourseFragment());
            // Checked while the gateway is still unreachable, so the retry text comes from the
            // failed load.
            assertTrue(visibleTexts(courses).toString(), visibleTexts(courses).contains("网络不给力，点击重试"));
        } finally {
            System.setProperty("mtop.gateway", gateway);
        }
        // The retry is tapped after the property is restored, so this load reaches the gateway.
        nearestViewWithClickListener(findViewWithText(courses, "网络不给力，点击重试", true)).performClick();
        settle(2000);
        List<String> texts = visibleTexts(courses);
        assertTrue(texts.toString(), texts.containsAll(java.util.Arrays.asList("新手开店30天", "王老师", "爆款详情页设计实战",
                "199.00", "生意数据看懂就会用", "金牌客服养成记")));
        assertTrue(opened(tap(courses, "金牌客服养成记")).contains("5004"));
        ((FragmentCourseBinding) DataBindingUtil.getBinding(courses)).fragmentCourseImgSearch.performClick();
        assertEquals(CourseSearchActivity.class.getName(), nextStartedActivity(1000).getComponent().getClassName());

        // The search word is handed in when the fragment is created.
        View search = host(new CourseSearchFragment("新手"));
        assertTrue(visibleTexts(search).toString(), visibleTexts(search).contains("新手开店30天"));
        assertTrue(opened(tap(search, "新手开店30天")).contains("5001"));
        FragmentCourseSearchBinding bar = DataBindingUtil.getBinding(search);
        bar.activityCourseTvSearch.setText("详情页");
        bar.activityCourseTvActionSearch.performClick();
        settle(2000);
        texts = visibleTexts(search);
        assertTrue(texts.toString(), texts.contains("爆款详情页设计实战") && !texts.contains("新手开店30天"));
        // After a search, the input box is expected to be empty.
        assertEquals("the box is cleared for the next word", "", bar.activityCourseTvSearch.getText().toString());
        // nothing found: the empty state and a toast
        bar.activityCourseTvSearch.setText("没有这门课");
        // The keyboard's search action is a second way into the same search as the search button.
        bar.activityCourseTvSearch.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        settle(2000);
        assertEquals("暂无内容", ShadowToast.getTextOfLatestToast());
        assertTrue(bar.taobaoLogoNoneLay.isShown());
        assertTrue(visibleTexts(search).toString(), !visibleTexts(search).contains("爆款详情页设计实战"));

        // a search that failed (the word passed in, or one typed) is retried with its own word
        System.setProperty("mtop.gateway", "http://127.0.0.1:9");
        View failed;
        try {
            failed = host(new CourseSearchFragment("新手"));
            bar.activityCourseTvSearch.setText("客服");
            bar.activityCourseTvActionSearch.performClick();
            // failed is created while the gateway is unreachable, so its own word fails. bar still
            // belongs to the earlier search screen, so the typed word fails there too.
            settle(2000);
        } finally {
            System.setProperty("mtop.gateway", gateway);
        }
        for (View screen : new View[]{failed, search}) {
            // Tapping each screen's retry mask must repeat that screen's own word.
            findView(screen, NoDataMaskView.class, true).performClick();
            settle(2000);
        }
        assertEquals(java.util.Arrays.asList("新手开店30天"), courseTitles(failed));
        // failed finds only the course for the word it was given, and search finds only the course
        // for the word that was typed.
        assertEquals(java.util.Arrays.asList("金牌客服养成记"), courseTitles(search));

        // the system recreates the screen: the word passed in is searched again
        ActivityController<FragmentActivity> again = Robolectric.buildActivity(FragmentActivity.class).setup();
        hosts.add(again);
        again.get().getSupportFragmentManager().beginTransaction().add(new CourseSearchFragment("新手"), "search").commitNow();
        // The fragment is added by tag without a container. recreate rebuilds the activity, and
        // the fragment found again by tag must search its word once more.
        again.recreate();
        settle(2000);
        Fragment restored = again.get().getSupportFragmentManager().findFragmentByTag("search");
        RecyclerView list = ((FragmentCourseSearchBinding) DataBindingUtil.getBinding(restored.getView())).fragmentCourseSearchListview;
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static List<String> courseTitles(View search) {
        List<String> titles = new ArrayList<>(visibleTexts(search));
        // retainAll keeps only the four known titles, in their on-screen order and with any
        // repeats.
        titles.retainAll(java.util.Arrays.asList("新手开店30天", "爆款详情页设计实战", "生意数据看懂就会用", "金牌客服养成记"));
        return titles;
    }

    @Test
    public void webFragmentsLoadTheirPagesAndRetry() {
        // Both fragments go through the same error and retry steps, each in a host of its own.
        for (Fragment page : new Fragment[]{new TDWebFragment(), new TDSearchWebViewFragment()}) {
            View root = host(page);
            WebView web = findView(root, WebView.class, true);
            assertNotNull(web);
            String url = shadowOf(web).getLastLoadedUrl();
            assertTrue(url, url.startsWith("https://market."));
            NoDataMaskView mask = findView(root, NoDataMaskView.class, false);
            WebViewClient client = shadowOf(web).getWebViewClient();
            // The error is reported for the URL the page loaded, and the finish for the same URL
            // follows.
            client.onReceivedError(web, -2, "offline", url);
            // WebView finishes a failed load too: the retry stays up
            client.onPageFinished(web, url);
            assertTrue("a failed load offers a retry", mask.isRetry() && mask.isShown());
            mask.performClick();
            // Exactly 1, because each fragment has a fresh web view that had not been reloaded
            // before the tap.
            assertEquals("the tap reloads", 1, shadowOf(web).getReloadInvocations());
            client.onPageFinished(web, url);
            // The finish after the reload must hide the mask.
            assertFalse("the reloaded page shows", mask.isShown());
        }
    }
}
