/*
 * Holds the saved openCamera state. When the permission aspect proceeds, run forwards module,
 * context, callback and join point to AppInfoModule.openCameraBody.
 */
package com.taobao.tdvideo.weex.module;

import android.content.Context;

import com.taobao.weex.bridge.JSCallback;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class OpenCameraClosure extends AroundClosure {
    public OpenCameraClosure(Object[] state) {
        super(state);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = this.state;
        AppInfoModule.openCameraBody((AppInfoModule) state[0], (Context) state[1], (JSCallback) state[2], (JoinPoint) state[3]);
        return null;
    }
}
