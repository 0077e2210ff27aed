/*
 * Carries the arguments of AnswererProfileActivity.onCreate into the permission advice. run
 * unpacks the activity, the bundle and the join point from the state array, in that order, and
 * calls onCreate_aroundBody0 with them.
 */
package com.taobao.tdvideo.wendao;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AnswererProfileActivity$AjcClosure1 extends AroundClosure {
  public AnswererProfileActivity$AjcClosure1(Object[] state) {
    super(state);
  }

  @Override
  public Object run(Object[] state) {
    AnswererProfileActivity object = (AnswererProfileActivity)this.state[0];
    AnswererProfileActivity.onCreate_aroundBody0(object, (Bundle) this.state[1], (JoinPoint) this.state[2]);
    return null;
  }
}
