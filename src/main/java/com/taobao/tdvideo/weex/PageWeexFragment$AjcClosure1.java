/*
 * Closure that PermissionAspect proceeds through. Its run method unpacks the fragment and join
 * point held in state and calls the real QR-scan body.
 */
package com.taobao.tdvideo.weex;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PageWeexFragment$AjcClosure1 extends AroundClosure {
  public PageWeexFragment$AjcClosure1(Object[] args) {
    super(args);
  }

  @Override
  public Object run(Object[] args) {
    Object[] state = (Object[])this.state;
    PageWeexFragment.gotoQrScanActivity_aroundBody0((PageWeexFragment)state[0],(JoinPoint)state[1]);
    return null;
  }
}
