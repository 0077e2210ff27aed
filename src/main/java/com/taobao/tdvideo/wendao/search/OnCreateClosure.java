/*
 * Runs WenDaoSearchActivity's onCreate body once the aspect proceeds, unpacking the activity,
 * saved-state bundle and join point from the state array.
 */
package com.taobao.tdvideo.wendao.search;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

/**
 * 供 PermissionAspect 在放行后执行 WenDaoSearchActivity 的 onCreate 逻辑
 */
public class OnCreateClosure extends AroundClosure {

    public OnCreateClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        // Slots 0 to 2 must be in the order onCreate fills them.
        WenDaoSearchActivity.onCreateBody((WenDaoSearchActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
