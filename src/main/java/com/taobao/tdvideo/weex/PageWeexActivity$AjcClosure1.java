/*
 * Around-advice closure that lets the permission aspect proceed into the onCreate body defined in
 * PageWeexActivity.
 */
package com.taobao.tdvideo.weex;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PageWeexActivity$AjcClosure1 extends AroundClosure {
    public PageWeexActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // The state order is fixed by onCreate: activity, then bundle, then join point.
        PageWeexActivity.onCreate_aroundBody0((PageWeexActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
