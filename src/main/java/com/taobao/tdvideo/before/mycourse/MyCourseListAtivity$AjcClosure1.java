/*
 * Around-advice closure that unpacks the activity, bundle and join point from its state array and
 * runs the static onCreate_aroundBody0 body.
 */
package com.taobao.tdvideo.before.mycourse;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyCourseListAtivity$AjcClosure1 extends AroundClosure {
  public MyCourseListAtivity$AjcClosure1(Object[] args) {
    super(args);
  }
  
  public Object run(Object[] args) {
    Object[] state = this.state;
    MyCourseListAtivity.onCreate_aroundBody0((MyCourseListAtivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
