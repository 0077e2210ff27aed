/*
 * Holds the deferred onCreate body so PermissionAspect's around advice can run it. run unpacks the
 * activity, the Bundle and the JoinPoint in the order onCreate packed them, then calls
 * onCreateBody.
 */
package com.taobao.tdvideo.wendao.question;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestionDetailActivity$AjcClosure1 extends AroundClosure {
  public QuestionDetailActivity$AjcClosure1(Object[] args){
    super(args);
  }

  @Override
  public Object run(Object[] args){
    Object[] state=this.state;
    QuestionDetailActivity activity=(QuestionDetailActivity)state[0];
    QuestionDetailActivity.onCreateBody(activity,(Bundle)state[1],(JoinPoint)state[2]);
    return null;
  }
}
