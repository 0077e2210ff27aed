/*
 * Holds the state array from SettingActivity.onCreate. When PermissionAspect proceeds, it unpacks
 * the activity, bundle and join point from indexes 0 to 2 and runs the real onCreate body.
 */
package com.taobao.tdvideo.mine;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class SettingActivityOnCreateClosure extends AroundClosure {
    public SettingActivityOnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] state) {
        SettingActivity.onCreate_aroundBody0((SettingActivity) this.state[0], (Bundle) this.state[1], (JoinPoint) this.state[2]);
        return null;
    }
}
