/*
 * Wraps QuestActivity's onCreate body as an AspectJ around-closure. run unpacks the activity, the
 * bundle and the join point from state slots 0 to 2 and calls onCreate_aroundBody0.
 */
package com.taobao.tdvideo.before.main.question;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class QuestActivity$AjcClosure1 extends AroundClosure { public QuestActivity$AjcClosure1(Object[] args) { super(args); }
    @Override
    public Object run(Object[] args) { Object[] state = this.state; QuestActivity.onCreate_aroundBody0((QuestActivity) state[0], (Bundle) state[1], (JoinPoint) state[2]); return null;
    } }
