/*
 * Hosts the course search web page. onCreate wraps its real work in a closure passed to
 * PermissionAspect, and that body reads the keyword from the launching intent, gives it to a
 * TDSearchFragment and attaches the fragment. The back key first walks the fragment's web history
 * and finishes the activity only when there is none. The keyword has to reach the fragment before
 * the fragment is attached, because the fragment builds and loads its URL when its view is
 * created.
 */
package com.taobao.tdvideo.before.main.search;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.before.activity.BaseActivity;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class CourseSearchActivity extends BaseActivity {
    /**
     * Static descriptor of the onCreate execution join point; ajc$preClinit builds it once from
     * the static initializer, and every onCreate call reads it.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    public String courseKeyWord;
    private TDSearchFragment courseFragment;

    static {
        ajc$preClinit();
    }

    // onCreate is woven by AspectJ and runs through PermissionAspect
    private static void ajc$preClinit() {
        Factory factory = new Factory("CourseSearchActivity.java", CourseSearchActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.before.main.search.CourseSearchActivity",
                "android.os.Bundle", "savedInstanceState", "", "void"), 22);
    }

    /**
     * Real onCreate body, reached only through the closure. A missing or empty courseKeyWord extra
     * becomes an empty string, so setKeyWord never receives null.
     */
    static final void onCreate_aroundBody0(CourseSearchActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.super$onCreate(savedInstanceState);

        activity.courseKeyWord = activity.getIntent().getStringExtra("courseKeyWord");
        if (TextUtils.isEmpty(activity.courseKeyWord)) activity.courseKeyWord = "";

        // Reuses a fragment already registered with the fragment manager under this id and creates
        // a new one only when none is found.
        activity.courseFragment = (TDSearchFragment) activity.getSupportFragmentManager().findFragmentById(R.id.fragment_search);
        if (activity.courseFragment == null) activity.courseFragment = new TDSearchFragment();
        activity.courseFragment.setKeyWord(activity.courseKeyWord);
        activity.setContentView(R.layout.activity_search);
        // The isAdded check keeps a reused fragment from being added to the container a second
        // time.
        if (!activity.courseFragment.isAdded()) {
            activity.getSupportFragmentManager().beginTransaction().add(R.id.fragment_search, activity.courseFragment).commit();
        }
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        try {
            // The state array must follow the order CourseSearchActivity$AjcClosure1.run reads it:
            // activity, bundle, join point.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.c();
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.a(new CourseSearchActivity$AjcClosure1(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ lets any Throwable, checked or not, escape unwrapped; its RuntimeException
            // return type only satisfies the throw statement.
            throw rethrow$(throwable);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // courseFragment is set in onCreate. Both branches return true, so the default back
            // handling never runs for this key.
            if (courseFragment.getWebView().canGoBack()) {
                courseFragment.getWebView().goBack();
            } else {
                finish();
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);

    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

}
