/*
 * Holds the activity, bundle and join point in state; run unpacks them in that order to call the
 * real onCreate body, returning null since it is void.
 */
package com.taobao.tdvideo.mine;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ExcellentCourseActivity$AjcClosure1 extends AroundClosure {
    public ExcellentCourseActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        ExcellentCourseActivity.onCreate_aroundBody0((ExcellentCourseActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
