/*
 * Marks a type with a URI string, kept at runtime so reflection can read value from the class.
 */
package com.taobao.tdvideo.core.http.annotaion;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface HttpUri {
	String value();
}
