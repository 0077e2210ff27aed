package com.taobao.mobile.common;

import android.util.Log;

import java.lang.reflect.Method;

/**
 * Calls an annotated method of an activity with those of the given arguments its parameters
 * take, in order (a method may take none, e.g. void back(), or one, e.g. void onClick(View)).
 */
final class MethodInvoker {

    private MethodInvoker() {
    }

    static Object invoke(Method method, Object target, Object... candidates) {
        Class<?>[] types = method.getParameterTypes();
        Object[] args = new Object[types.length];
        int next = 0;
        for (int i = 0; i < types.length; i++) {
            while (next < candidates.length && candidates[next] != null
                    && !types[i].isInstance(candidates[next])) {
                next++;
            }
            args[i] = next < candidates.length ? candidates[next++] : null;
        }
        try {
            method.setAccessible(true);
            return method.invoke(target, args);
        } catch (Exception e) {
            Log.w("Autowire", "Failed to call " + method.getName(), e);
            return null;
        }
    }
}
