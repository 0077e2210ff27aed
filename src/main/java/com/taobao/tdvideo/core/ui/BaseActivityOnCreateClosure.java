/*
 * Carries the activity, bundle and join point that BaseActivity.onCreate packs. When
 * PermissionAspect proceeds, run unpacks them by position and calls onCreateAroundBody, ignoring
 * its own args and returning null.
 */
package com.taobao.tdvideo.core.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class BaseActivityOnCreateClosure extends AroundClosure {
  public BaseActivityOnCreateClosure(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = this.state;
    BaseActivity.onCreateAroundBody(((BaseActivity)state[0]), (Bundle)state[1],((JoinPoint)state[2]) );
    return null;
  }
}
