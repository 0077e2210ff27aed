/*
 * Lets PermissionAspect run the real onCreate body: run() takes the activity, saved Bundle and
 * JoinPoint from the state array, calls onCreateAroundBody and returns null.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class UserAccountActivity$AjcClosure1 extends AroundClosure {
  public UserAccountActivity$AjcClosure1(Object[] args) {
    super(args);
  }
  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    UserAccountActivity activity = (UserAccountActivity) state[0];
    activity.onCreateAroundBody((Bundle) state[1], (JoinPoint) state[2]);
    return null;
  }
}
