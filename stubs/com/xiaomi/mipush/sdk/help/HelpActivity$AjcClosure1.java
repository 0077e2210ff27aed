/* Stand-in for the AspectJ closure woven beside the Xiaomi push SDK's HelpActivity (the woven class
 * is not in the tree): holds onCreate's arguments {activity, bundle, join point} so the permission
 * aspect can run the original body. */
package com.xiaomi.mipush.sdk.help;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class HelpActivity$AjcClosure1 extends AroundClosure {
    public HelpActivity$AjcClosure1(Object[] args) {
        super(args);
    }

    @Override
    public Object run(Object[] args) {
        Object[] state = (Object[]) this.state;
        HelpActivity.onCreate_aroundBody0((HelpActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]);
        return null;
    }
}
