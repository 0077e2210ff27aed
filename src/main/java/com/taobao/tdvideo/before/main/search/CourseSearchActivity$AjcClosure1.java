/*
 * Closure handed to PermissionAspect that runs the real onCreate body; run ignores its argument
 * and replays the activity, saved-state bundle and join point stored in state at construction.
 */
package com.taobao.tdvideo.before.main.search;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class CourseSearchActivity$AjcClosure1 extends AroundClosure
{
    public CourseSearchActivity$AjcClosure1(final Object[] state) {
        super(state);
    }
    
    @Override
    public Object run(final Object[] array) {
        final Object[] state = this.state;
        CourseSearchActivity.onCreate_aroundBody0((CourseSearchActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
        return null;
    }
}
