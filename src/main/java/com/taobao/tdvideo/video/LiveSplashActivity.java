/*
 * Entry screen for live playback, where the user types a live id to open LiveDetailActivity,
 * switches environment, logs in or out, or opens the app's main activity. onCreate passes its
 * setup through PermissionAspect's around advice and LiveSplashOnCreateClosure, which call back
 * into onCreate_aroundBody0. That body inflates the layout and makes the keyboard send action take
 * the same path as the enter handler. The OnClick methods are public and take a View, the shape
 * android:onClick handlers need.
 */
package com.taobao.tdvideo.video;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.taobao.tdvideo.core.external.envconfig.EnvConfig;
import com.taobao.tdvideo.core.external.login.LoginCallBack;
import com.taobao.tdvideo.core.external.login.UserLogin;
import com.taobao.tdvideo.core.utils.ToastUtils;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.ProceedingJoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class LiveSplashActivity extends FragmentActivity {

    /**
     * Static description of the onCreate execution join point. The static initializer fills it
     * before any instance exists, and every onCreate call reuses it to build its JoinPoint.
     */
    private static JoinPoint.StaticPart ajc$tjp_0 = null;

    static {
        ajc$preClinit();
    }

    private static void ajc$preClinit() {
        Factory factory = new Factory("LiveSplashActivity.java", LiveSplashActivity.class);
        // Records onCreate's declaring type, parameter type and name, and void return as the join
        // point signature, which the aspect can read from the join point.
        ajc$tjp_0 = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.taobao.tdvideo.video.LiveSplashActivity", "android.os.Bundle", "savedInstanceState", "", "void"), 28);
    }

    /**
     * Holds the real onCreate body. It is static so the closure can call it with the activity
     * passed in, and it reaches super.onCreate through superOnCreate because a static method
     * cannot use super.
     */
    static final void onCreate_aroundBody0(final LiveSplashActivity activity, Bundle savedInstanceState, JoinPoint joinPoint) {
        activity.superOnCreate(savedInstanceState);
        activity.setContentView(R.layout.tdlive_activity_live_splash);
        final EditText editText = (EditText) activity.findViewById(R.id.live_id);
        // Puts the cursor after any prefilled text and focuses the field, so typing continues at
        // the end.
        editText.setSelection(editText.getText().length());
        editText.requestFocus();
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the IME send action enters the live room, and returning true consumes it.
                // Other actions return false, so the editor's default handling still applies.
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    activity.OnClickEnterLive(v);
                    return true;
                }
                return false;
            }
        });
    }

    // The body runs in onCreate_aroundBody0, wrapped by PermissionAspect's around advice.
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        try {
            // Builds a fresh JoinPoint on each call, with this activity as both this and target
            // and the Bundle as its argument.
            JoinPoint joinPoint = Factory.makeJP(ajc$tjp_0, this, this, savedInstanceState);
            PermissionAspect aspectOf = PermissionAspect.aspectOf();
            // The closure's state array holds the activity, Bundle and join point in that order,
            // and LiveSplashOnCreateClosure.run reads them back by these indexes.
            ProceedingJoinPoint proceedingJoinPoint = new LiveSplashOnCreateClosure(new Object[]{this, savedInstanceState, joinPoint}).linkClosureAndJoinPoint(69648);
            aspectOf.aroundActivityOnCreate(proceedingJoinPoint);
        } catch (Throwable th) {
            // Anything thrown by the advice or the body leaves onCreate as the same object, not
            // wrapped.
            throw sneakyThrow(th);
        }
    }

    public void OnClickSwitchEnv(View v) {
        EnvConfig.showEnvSwitchDialog(this);
    }

    /**
     * Trims the live id, so input of only spaces counts as empty. For example, "  " becomes "",
     * which shows a toast instead of starting LiveDetailActivity.
     */
    public void OnClickEnterLive(View v) {
        TextView textView = (TextView) findViewById(R.id.live_id);
        String liveId = textView.getText().toString().trim();
        if (TextUtils.isEmpty(liveId)) {
            ToastUtils.showToast(this, "liveId 不能为空");
        } else {
            LiveDetailActivity.start(this, liveId);
        }
    }

    public void OnClickLogin(View v) {
        // Each login outcome is only reported by a toast, and nothing on this screen changes.
        UserLogin.openLoginPageWithCallback(new LoginCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.showToast(LiveSplashActivity.this, "login succeed");
            }

            @Override
            public void onFailed() {
                ToastUtils.showToast(LiveSplashActivity.this, "login failed");
            }
        });
    }

    public void OnClickLogout(View v) {
        UserLogin.logoutSession();
    }

    public void OnClickMain(View v) {
        Intent intent = new Intent();
        // Names the target by package and class strings, so no compile-time reference to the main
        // activity class is needed.
        intent.setComponent(new ComponentName("com.taobao.tdvideo", "com.taobao.tdvideo.home.MainActivity"));
        startActivity(intent);
    }

    // Rethrows any Throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Exposes super.onCreate to the static body, where it runs first, before setContentView.
     */
    private void superOnCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
