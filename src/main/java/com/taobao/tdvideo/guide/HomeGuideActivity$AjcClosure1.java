/*
 * Wraps the guide activity's onCreate body as an around closure: run reads the activity, bundle
 * and join point from state by index and calls that body.
 */
package com.taobao.tdvideo.guide;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HomeGuideActivity$AjcClosure1 extends AroundClosure {
  public HomeGuideActivity$AjcClosure1(Object[] args) { super(args); }
  
  public Object run(Object[] args)
  {
    Object[] state = this.state;
    HomeGuideActivity.onCreate_aroundBody0((HomeGuideActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
    return null;
  }
}
