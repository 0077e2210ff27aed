/*
 * Activity that hosts a WeexPageFragment for a page URL taken from the "_wx_tpl" extra, with a
 * fixed fallback. onCreate passes through PermissionAspect's aroundActivityOnCreate, which
 * proceeds through WeexActivity$AjcClosure1 into onCreate_aroundBody0. That body calls the
 * superclass onCreate, sets the layout and creates the fragment in R.id.root_layout with the
 * resolved URL.
 */
package com.taobao.tdvideo.weex;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.R;
import com.taobao.weex.WXSDKInstance;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class WeexActivity extends FragmentActivity {
    private static JoinPoint.StaticPart ajc$tjp_0 = null;
    private WeexPageFragment mWeexPageFragment;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("WeexActivity.java", WeexActivity.class);
        ajc$tjp_0 = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.weex.WeexActivity", "android.os.Bundle",
                "savedInstanceState", "", "void"), 25);
    }

    /**
     * Being static, the body reaches the superclass onCreate through super$onCreate.
     */
    static final void onCreate_aroundBody0(WeexActivity activity, Bundle savedInstanceState, JoinPoint point) {
        activity.super$onCreate(savedInstanceState);

        activity.setContentView(R.layout.weex_root_layout);
        // PAGE_URL is static, so it holds the URL from the most recently created WeexActivity
        // across all instances.
        PAGE_URL = activity.getIntent().getStringExtra("_wx_tpl");
        if (TextUtils.isEmpty(PAGE_URL)) {
            PAGE_URL = "https://daxue.taobao.com/markets/daxue/h5/index?"
                       + "_wx_tpl=http://ossgw.alicdn.com/tbdaxue/app/weex/index/0.0.1/weexApp.weex"
                       + ".js";
        }
        // getRenderUrl gets the same input twice, so both URL arguments receive the same value.
        activity.mWeexPageFragment = (WeexPageFragment) WeexPageFragment
            .newInstanceWithUrl(activity, WeexPageFragment.class, activity.getRenderUrl(PAGE_URL), activity.getRenderUrl(PAGE_URL),R.id.root_layout);
        activity.mWeexPageFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {

            @Override
            public void onViewCreated(WXSDKInstance instance, View view) {

                super.onViewCreated(instance, view);

            }

            @Override
            public void onException(WXSDKInstance instance, boolean success, String exception, String msg) {
                super.onException(instance, success, exception, msg);

            }
        });


    }

    // The body runs through PermissionAspect before the activity is set up.
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Builds a join point with this activity as both this and target, and
            // savedInstanceState as its argument.
            JoinPoint point = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, savedInstanceState, point};
            aspect.aroundActivityOnCreate(new WeexActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // rethrow$ throws the original throwable unwrapped, checked ones included.
            throw rethrow$(throwable);
        }
    }

    /**
     * Returns the "_wx_tpl" query value when present, otherwise the URL unchanged. The default
     * PAGE_URL therefore resolves to its embedded "_wx_tpl" value.
     */
    private String getRenderUrl(String url) {
        Uri uri = Uri.parse(url);
        String _wx_tpl = uri.getQueryParameter("_wx_tpl");
        String wh_weex = uri.getQueryParameter("wh_weex");
        // 如果是直接使用 bundleUrl
        if (!TextUtils.isEmpty(_wx_tpl)) {
            return _wx_tpl;
        }
        // 如果是使用业务
        if (Boolean.parseBoolean(wh_weex)) {

        }
        return url;
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body run FragmentActivity.onCreate on the instance, which a static method
     * cannot reach with super.
     */
    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private static String PAGE_URL ="";

}
