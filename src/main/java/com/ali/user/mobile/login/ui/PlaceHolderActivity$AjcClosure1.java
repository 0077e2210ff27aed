/*
 * Carries the activity, its saved-state Bundle and the join point as an AspectJ around closure, so
 * that run can execute the real onCreate body once the advice proceeds.
 */
package com.ali.user.mobile.login.ui;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class PlaceHolderActivity$AjcClosure1 extends AroundClosure {
    public PlaceHolderActivity$AjcClosure1(Object[] state) {
        super(state);

    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        PlaceHolderActivity.onCreate_aroundBody0((PlaceHolderActivity) state[0],
            (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
