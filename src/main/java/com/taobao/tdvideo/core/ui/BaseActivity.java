/*
 * Base activity that replaces the support action bar's title with a data-bound custom view.
 * onCreate wraps the real work in a join point and closure and hands them to PermissionAspect's
 * around advice. When that advice proceeds, the closure calls onCreateAroundBody, which runs the
 * framework onCreate and then configActionBar. onPause hides the soft keyboard before the
 * framework pause.
 */
package com.taobao.tdvideo.core.ui;

import android.content.res.TypedArray;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.core.R;
import com.taobao.tdvideo.core.databinding.ActionbarDefaultBinding;
import com.taobao.tdvideo.core.external.utils.InputMethodUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

/**
 * Description:activity的基类，默认使用actionbar_default.xml布局
 */

public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Static description of the onCreate join point, built once in the static initializer and
     * reused by every instance.
     */
    private static JoinPoint.StaticPart onCreateStaticPart = null;

    protected ActionBar actionBar = null;

    protected ActionBarViewModel actionBarViewModel;

    protected ActionbarDefaultBinding actionbarDefaultBinding;

    static {
        initStaticParts();
    }

    private static void initStaticParts() {
        Factory factory = new Factory("BaseActivity.java", BaseActivity.class);
        onCreateStaticPart = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.core.ui.BaseActivity", "android.os.Bundle",
                        "savedInstanceState", "", "void"), 27);
    }

    /**
     * Reached only through BaseActivityOnCreateClosure.run; the framework onCreate runs before
     * configActionBar reads the action bar.
     */
    static final void onCreateAroundBody(BaseActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.configActionBar();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate 经 PermissionAspect 织入，实际逻辑在 onCreateAroundBody 中
        try {
            JoinPoint joinPoint = Factory.makeJP(onCreateStaticPart, this, this, savedInstanceState);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            // The order here (activity, bundle, join point) must match the positional casts in
            // BaseActivityOnCreateClosure.run.
            Object[] state = {this, savedInstanceState, joinPoint};
            aspect.aroundActivityOnCreate(new BaseActivityOnCreateClosure(state).linkClosureAndJoinPoint(69648));
        } catch (Throwable throwable) {
            // Lets any Throwable from the advice, checked or not, leave onCreate as itself without
            // being wrapped.
            throw rethrow(throwable);
        }
    }

    /**
     * Does nothing when the theme provides no support action bar. Otherwise the theme attribute
     * customResourceId picks the layout, falling back to actionbar_default. The back click calls
     * onBackPressed, and the subtitle click does nothing.
     */
    protected void configActionBar() {
        actionBar = getSupportActionBar();

        if (null != actionBar) {
            actionBarViewModel = new ActionBarViewModel();
            TypedArray arr = obtainStyledAttributes(R.styleable.actionBarCustomStyle);
            int resourceId = arr.getResourceId(R.styleable.actionBarCustomStyle_customResourceId, R.layout.actionbar_default);
            arr.recycle();

            actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);

            // Inflated without a parent; the action bar receives the root through setCustomView
            // below.
            actionbarDefaultBinding = DataBindingUtil.inflate(LayoutInflater.from(this),
                    resourceId, null, false);
            actionbarDefaultBinding.setViewModel(actionBarViewModel);
            actionBarViewModel.setEventHandler(new ActionBarViewModel.ActionBarEventHandler() {
                @Override
                public void onClickLeftBack(View view) {
                    onBackPressed();
                }

                @Override
                public void onClickRightSubTitle(View view) {
                }
            });
            actionBar.setCustomView(actionbarDefaultBinding.getRoot(),
                    new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.MATCH_PARENT, Gravity.CENTER));
            actionBar.setDisplayShowCustomEnabled(true);
            //去除标题栏中间的标题
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
    }

    @Override
    protected void onPause() {
        // Hides any open soft keyboard each time the activity pauses, before the framework pause
        // runs.
        InputMethodUtils.hideSoftInput(this);
        super.onPause();
    }

    // 以非受检方式重新抛出任意异常
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Gives the static onCreateAroundBody a way to reach the framework onCreate, since a super
     * call can only be made from instance code.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
