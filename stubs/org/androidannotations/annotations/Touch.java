/* Stand-in for AndroidAnnotations' @Touch (org.androidannotations:androidannotations-api): the views whose touches call a method.
 * Kept at RUNTIME, because com.taobao.mobile.common.AutowireActivity reads it by reflection
 * (the served 3.3.2 annotations have CLASS retention and are invisible there). */
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Touch {
    int[] value() default {};
}
