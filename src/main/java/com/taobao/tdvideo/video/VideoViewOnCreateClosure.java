/*
 * Around-closure that replays VideoViewActivity's onCreate body when PermissionAspect proceeds. It
 * unpacks the activity, Bundle and JoinPoint stored at indexes 0, 1 and 2, ignores the args given
 * to run and returns null.
 */
package com.taobao.tdvideo.video;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class VideoViewOnCreateClosure extends AroundClosure {
    public VideoViewOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            VideoViewActivity activity = (VideoViewActivity) state[0];
            Bundle bundle = (Bundle) state[1];
            VideoViewActivity.onCreate_aroundBody0(activity, bundle, (JoinPoint) state[2]);
        }
        return null;
    }
}
