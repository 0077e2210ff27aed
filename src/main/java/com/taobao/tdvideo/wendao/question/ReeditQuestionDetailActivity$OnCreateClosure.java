/*
 * Carries the arguments of onCreate so the permission aspect can run the real body later. state
 * holds the activity, the saved bundle and the join point, in that order. run unpacks them and
 * calls onCreateBody, returning null because onCreate returns nothing.
 */
package com.taobao.tdvideo.wendao.question;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReeditQuestionDetailActivity$OnCreateClosure extends AroundClosure {

    public ReeditQuestionDetailActivity$OnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            ReeditQuestionDetailActivity activity = (ReeditQuestionDetailActivity) state[0];
            Bundle savedInstanceState = (Bundle) state[1];
            JoinPoint joinPoint = (JoinPoint) state[2];
            ReeditQuestionDetailActivity.onCreateBody(activity, savedInstanceState, joinPoint);
        }
        return null;
    }
}
