/*
 * Around-closure for HybridActivity.onCreate: run unpacks the stored state array (activity,
 * Bundle, JoinPoint) in that order and calls the static onCreate body with it, returning null
 * because onCreate returns nothing.
 */
package com.taobao.tdvideo.before.webview.hybrid;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

@SuppressWarnings("ALL")
public class HybridActivity$AjcClosure1 extends AroundClosure {
    public HybridActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        final HybridActivity container = (HybridActivity) state[0];
        HybridActivity.onCreate_aroundBody0(container, (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
