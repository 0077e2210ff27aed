/*
 * Wraps the activity's onCreate body so PermissionAspect's around advice can run it; run unpacks
 * the activity, bundle and join point held in state and calls onCreate_aroundBody0.
 */
package com.taobao.tdvideo.wendao.myanswer;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class MyAnswerListActivity$AjcClosure1 extends AroundClosure
{
	public MyAnswerListActivity$AjcClosure1(Object[] args)
	{
		super(args);
	}

	@Override
	public Object run(Object[] args)
	{
		Object[] state = this.state;
		MyAnswerListActivity.onCreate_aroundBody0((MyAnswerListActivity) state[0], (Bundle) state[1],
				(JoinPoint) state[2]);
		return null;
	}
}
