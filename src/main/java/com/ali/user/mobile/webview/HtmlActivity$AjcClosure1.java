/*
 * Lets PermissionAspect run HtmlActivity's onCreate body: run() unpacks the activity, saved Bundle
 * and JoinPoint from the state array and calls onCreateAroundBody.
 */
package com.ali.user.mobile.webview;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HtmlActivity$AjcClosure1 extends AroundClosure {
  public HtmlActivity$AjcClosure1(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    HtmlActivity activity = (HtmlActivity) state[0];
    activity.onCreateAroundBody((Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
