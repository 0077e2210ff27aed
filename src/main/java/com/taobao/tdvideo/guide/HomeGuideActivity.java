/*
 * Shows a one-screen home guide that stores YES under first_guide through SPHelper and closes when
 * its guide view is tapped. onCreate builds a join point and passes a closure to the permission
 * aspect's around advice; when that closure runs, it calls onCreate_aroundBody0, which calls the
 * superclass onCreate, sets the layout and wires the click handler.
 */
package com.taobao.tdvideo.guide;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.tdvideo.core.TDBaseActivity;
import com.taobao.tdvideo.core.external.utils.SPHelper;
import com.taobao.tdvideo.core.utils.OnClickWrapperListener;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HomeGuideActivity extends TDBaseActivity{
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("HomeGuideActivity.java", HomeGuideActivity.class);
        // Built once at class load: the signature's 4 is the protected modifier flag and the final
        // 29 is the source line recorded for this join point.
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.guide.HomeGuideActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 29);
    }

    public static void start(Context context){

        Intent intent = new Intent(context,HomeGuideActivity.class);

        context.startActivity(intent);
    }

    /**
     * The superclass onCreate is reached through super$onCreate because a static method cannot use
     * super, and Android throws if an activity's onCreate never reaches the superclass.
     */
    static final void onCreate_aroundBody0(final HomeGuideActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);
        activity.setContentView(R.layout.home_guide_activity);
        activity.findViewById(R.id.home_guide_view).setOnClickListener(new OnClickWrapperListener() {
            @Override
            public void onWrapperClick(View v) {
                SPHelper.putDefaultString("first_guide", "YES");
                activity.finish();
            }
        });
    }

    // The body of onCreate runs through the permission aspect's around advice.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState){
        try {
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] os = {this, savedInstanceState, point};
            // The array order (activity, bundle, join point) must match the indexes run reads;
            // 69648 is passed as the closure's link flags.
            aspect.aroundActivityOnCreate(new HomeGuideActivity$AjcClosure1(os).linkClosureAndJoinPoint(69648));
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Casting to the generic T lets any Throwable, checked ones included, leave onCreate
     * unchanged; the RuntimeException return type only lets callers write throw, and nothing is
     * ever returned.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
