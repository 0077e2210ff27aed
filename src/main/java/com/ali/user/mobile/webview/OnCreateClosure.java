/*
 * Adapts onCreate to AspectJ around advice: the state array holds the activity, its Bundle and the
 * join point, and run passes them to WindVaneWebViewActivity.onCreateBody.
 */
package com.ali.user.mobile.webview;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

// 切面代码片段
public class OnCreateClosure extends AroundClosure {
    public OnCreateClosure(Object[] objArr) {
        super(objArr);
    }

    @Override
    public Object run(Object[] objArr) {
        Object[] objArr2 = this.state;
        WindVaneWebViewActivity.onCreateBody((WindVaneWebViewActivity) objArr2[0], (Bundle) objArr2[1], (JoinPoint) objArr2[2]);
        return null;
    }
}
