/*
 * Carries the activity, bundle and join point into PermissionAspect's around advice and, when the
 * advice proceeds, calls MyClassActivity.onCreateBody with them.
 */
package com.taobao.tdvideo.before.myclass;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyClassCreateClosure extends AroundClosure {
    public MyClassCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Uses the constructor's state array, not run's args, so positions 0 to 2 must match the
        // array built in MyClassActivity.onCreate.
        MyClassActivity.onCreateBody((MyClassActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
