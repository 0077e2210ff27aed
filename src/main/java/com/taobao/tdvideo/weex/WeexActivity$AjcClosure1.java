/*
 * Closure that PermissionAspect proceeds through. Its run method unpacks the activity, saved state
 * and join point from state and calls the real onCreate body.
 */
package com.taobao.tdvideo.weex;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class WeexActivity$AjcClosure1 extends AroundClosure {
  public WeexActivity$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    WeexActivity.onCreate_aroundBody0((WeexActivity)state[0],(Bundle)state[1],(JoinPoint)state[2]);
    return null;
  }
}
