/*
 * Closure that PermissionAspect runs to proceed into BaseFragmentActivity.onCreateAround with the
 * stored activity, bundle and join point.
 */
package com.alibaba.android.mvvm;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("all")
public class BaseFragmentActivity$AjcClosure1 extends AroundClosure {public BaseFragmentActivity$AjcClosure1(Object[] args) { super(args); }
@Override
public Object run(Object[] args) { Object[] state = (Object[]) this.state; BaseFragmentActivity.onCreateAround((BaseFragmentActivity) state[0],(Bundle) state[1],(JoinPoint) state[2]); return null; }
}
