/*
 * Around-closure that replays LiveSplashActivity's onCreate body when PermissionAspect proceeds.
 * It unpacks the activity, Bundle and JoinPoint stored at indexes 0, 1 and 2, ignores the args
 * given to run and returns null.
 */
package com.taobao.tdvideo.video;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class LiveSplashOnCreateClosure extends AroundClosure {
    public LiveSplashOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            LiveSplashActivity activity = (LiveSplashActivity) state[0];
            Bundle bundle = (Bundle) state[1];
            LiveSplashActivity.onCreate_aroundBody0(activity, bundle, (JoinPoint) state[2]);
        }
        return null;
    }
}
