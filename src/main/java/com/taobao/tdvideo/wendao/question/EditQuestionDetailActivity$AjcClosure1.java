/*
 * Runs the activity's create body for PermissionAspect: onCreate packs {activity, bundle, join
 * point} into state in that order, and run unpacks it by position to call onCreate_aroundBody0,
 * returning null because the body is void.
 */
package com.taobao.tdvideo.wendao.question;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditQuestionDetailActivity$AjcClosure1 extends AroundClosure {
    public EditQuestionDetailActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditQuestionDetailActivity.onCreate_aroundBody0((EditQuestionDetailActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
