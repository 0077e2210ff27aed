/*
 * Runs the voice-toggle body for PermissionAspect: preformFunctionChanged packs {activity, join
 * point} into state, and run casts them by position to call preformFunctionChanged_aroundBody2,
 * returning null.
 */
package com.taobao.tdvideo.wendao.question;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditQuestionDetailActivity$AjcClosure3 extends AroundClosure {
    public EditQuestionDetailActivity$AjcClosure3(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        EditQuestionDetailActivity.preformFunctionChanged_aroundBody2((EditQuestionDetailActivity) state[0], (JoinPoint) state[1]);
        return null;
    }
}
