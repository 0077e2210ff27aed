/*
 * Carries the activity, bundle and join point to the around advice; run unpacks them in that order
 * to execute AliUserRegisterSMSActivity.onCreateBody.
 */
package com.ali.user.mobile.register.ui;

import android.os.Bundle;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(java.lang.Object[] state){
        super(state);
    }

    @Override
    public java.lang.Object run(java.lang.Object[] state) {
        AliUserRegisterSMSActivity.onCreateBody((AliUserRegisterSMSActivity)this.state[0],(Bundle)this.state[1],(JoinPoint)this.state[2]);
    return null;
    }
}
