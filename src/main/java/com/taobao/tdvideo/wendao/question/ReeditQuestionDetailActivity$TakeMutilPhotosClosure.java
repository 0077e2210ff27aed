/*
 * Carries the activity and its join point so the permission aspect can proceed into
 * takeMutilPhotosBody. The state order must match the array built in takeMutilPhotos: activity
 * first, join point second.
 */
package com.taobao.tdvideo.wendao.question;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReeditQuestionDetailActivity$TakeMutilPhotosClosure extends AroundClosure {

    public ReeditQuestionDetailActivity$TakeMutilPhotosClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        {
            ReeditQuestionDetailActivity activity = (ReeditQuestionDetailActivity) state[0];
            JoinPoint joinPoint = (JoinPoint) state[1];
            ReeditQuestionDetailActivity.takeMutilPhotosBody(activity, joinPoint);
        }
        return null;
    }
}
