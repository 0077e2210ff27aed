/*
 * Wraps EditReplyActivity's onCreate body as a closure whose run method passes the activity,
 * bundle and join point it holds to onCreate_aroundBody0.
 */
package com.taobao.tdvideo.before.main.reply;

import android.os.Bundle;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.internal.AroundClosure;

public class EditReplyActivity$AjcClosure1 extends AroundClosure {
	public EditReplyActivity$AjcClosure1(Object[] args) {
		super(args);
	}

	public Object run(Object[] args) {
		Object[] state = (Object[])this.state;
		EditReplyActivity.onCreate_aroundBody0((EditReplyActivity)state[0], (Bundle)state[1], (JoinPoint)state[2]);
		return null;
	}
}
