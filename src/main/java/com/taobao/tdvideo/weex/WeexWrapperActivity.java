/*
 * An activity that wraps a PageWeexWrapperFragment built from its intent extras. onCreate hands
 * control to PermissionAspect's aroundActivityOnCreate. The aspect proceeds through
 * WeexWrapperActivity$AjcClosure1 into onCreate_aroundBody0, which calls the superclass onCreate,
 * sets the layout and places the fragment.
 */
package com.taobao.tdvideo.weex;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.aliweex.PageWeexWrapperFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeexWrapperActivity extends TDBaseActivity {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WeexWrapperActivity.java", WeexWrapperActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.weex.WeexWrapperActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 19);
    }

    /**
     * Being static, the body reaches TDBaseActivity.onCreate through super$onCreate.
     */
    static final void onCreate_aroundBody0(WeexWrapperActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.activity_weex_wrapper);
        // Uses replace with the tag "weex_fragment_tag", so any fragment already in the container
        // is swapped out. commitAllowingStateLoss lets the commit go ahead even after the state
        // has been saved.
        activity.getSupportFragmentManager().beginTransaction().replace(
            R.id.weex_fragment_container,
            PageWeexWrapperFragment.newInstance(activity.getIntent().getExtras()),"weex_fragment_tag").commitAllowingStateLoss();
    }

    // The body runs through PermissionAspect before the activity is set up.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Builds a join point with this activity as this and target, and savedInstanceState as
            // its argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            aspect.aroundActivityOnCreate(new WeexWrapperActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ throws the original throwable unwrapped, checked ones included.
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
