/*
 * Carries the activity, bundle and join point into PermissionAspect's around advice and, when the
 * advice proceeds, calls ClassDetailActivity.onCreateBody with them.
 */
package com.taobao.tdvideo.before.myclass;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ClassDetailCreateClosure extends AroundClosure {
    public ClassDetailCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the state array given to the constructor, not run's args, so the order must match
        // the array built in ClassDetailActivity.onCreate.
        ClassDetailActivity.onCreateBody((ClassDetailActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
