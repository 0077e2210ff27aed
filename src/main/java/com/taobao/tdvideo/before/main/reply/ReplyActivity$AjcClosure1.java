/*
 * Holds a ReplyActivity, its saved-state bundle and a join point, and on run passes them unchanged
 * to ReplyActivity.onCreate_aroundBody0, returning null.
 */
package com.taobao.tdvideo.before.main.reply;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class ReplyActivity$AjcClosure1 extends AroundClosure {
	public ReplyActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		ReplyActivity.onCreate_aroundBody0((ReplyActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
		return null;
	}
}
