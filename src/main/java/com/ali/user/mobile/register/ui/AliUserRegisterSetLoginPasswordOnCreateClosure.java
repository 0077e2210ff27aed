/*
 * Closure that passes the activity, bundle and join point stored by its constructor to
 * onCreateAroundBody when the permission aspect proceeds.
 */
package com.ali.user.mobile.register.ui;

import android.os.Bundle;


import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class AliUserRegisterSetLoginPasswordOnCreateClosure extends AroundClosure {
    public AliUserRegisterSetLoginPasswordOnCreateClosure(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        // Reads the constructor's state, not run's args.
        Object[] state = this.state;
        AliUserRegisterSetLoginPassword.onCreateAroundBody((AliUserRegisterSetLoginPassword) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
