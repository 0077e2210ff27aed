/*
 * Turns each launch into a pass-through: onCreate hands its real body to PermissionAspect's around
 * advice as a closure, and that body calls the superclass onCreate, relays the launching intent
 * through MiPushIntentRelay, then finishes the activity.
 */
package com.xiaomi.mipush.sdk.help;

import android.app.Activity;
import android.os.Bundle;

import com.firefly1126.permissionaspect.PermissionAspect;
import com.xiaomi.mipush.sdk.MiPushIntentRelay;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class HelpActivity extends Activity {
    /**
     * Built once by the static initializer and reused for every onCreate call.
     */
    private static JoinPoint.StaticPart joinPoint = null;
    static {
        preClinit();
    }

    private static void preClinit() {
        Factory factory = new Factory("<Unknown>", HelpActivity.class);
        JoinPoint.StaticPart method = factory.makeSJP("method-execution", factory.makeMethodSig("4", "onCreate", "com.xiaomi.mipush.sdk.help.HelpActivity", "android.os.Bundle", "arg0", "", "void"), 0);
        joinPoint = method;
    }

    /**
     * Calls super first, as an Activity's onCreate requires, and finishes only after relaying, so
     * the activity closes right away.
     */
    static final void onCreate_aroundBody0(HelpActivity owner, Bundle bundle, JoinPoint joinPoint) {
        owner.superOnCreate(bundle);
        MiPushIntentRelay.relay(owner, owner.getIntent(), null);
        owner.finish();
    }

    @Override
    protected void onCreate(Bundle bundle) {
        try {
            // onCreate runs through the permission aspect's around advice
            JoinPoint point = Factory.makeJP(joinPoint, this, this, bundle);
            PermissionAspect aspect = PermissionAspect.aspectOf();
            Object[] args = {this, bundle, point};
            aspect.aroundActivityOnCreate(new HelpActivity$AjcClosure1(args).linkClosureAndJoinPoint(69648));
        } catch (Throwable thrown) {
            // Passes any throwable up unchanged, checked ones included.
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable without declaring it as checked
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets the static body reach Activity.onCreate on the given instance.
     */
    private void superOnCreate(Bundle bundle) {
        super.onCreate(bundle);
    }
}
