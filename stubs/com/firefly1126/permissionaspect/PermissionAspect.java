/* Stand-in for the permission aspect library (com.firefly1126.permissionaspect, not served by any
   registry). The woven mvvm base activities send their onCreate through this aspect's around
   advice. No permission is requested at onCreate here, so the advice runs the original onCreate
   body and returns its result. */
package com.firefly1126.permissionaspect;

import org.aspectj.lang.ProceedingJoinPoint;

public class PermissionAspect {
    private static final PermissionAspect INSTANCE = new PermissionAspect();

    /** The aspect instance, as AspectJ's aspectOf() gives it to woven code. */
    public static PermissionAspect aspectOf() {
        return INSTANCE;
    }

    /** Around advice for Activity.onCreate. */
    public Object aroundActivityOnCreate(ProceedingJoinPoint joinPoint) throws Throwable {
        return joinPoint.proceed();
    }

    /** Around advice for methods annotated @NeedPermission: no runtime request, the method runs. */
    public Object aroundNeedPermission(ProceedingJoinPoint joinPoint,
            com.hujiang.permissiondispatcher.NeedPermission needPermission) throws Throwable {
        return joinPoint.proceed();
    }
}
