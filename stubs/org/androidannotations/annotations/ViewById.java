/* Stand-in for AndroidAnnotations' @ViewById (org.androidannotations:androidannotations-api): the id of the view a field holds.
 * Kept at RUNTIME, because com.taobao.mobile.common.AutowireActivity reads it by reflection
 * (the served 3.3.2 annotations have CLASS retention and are invisible there). */
package org.androidannotations.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface ViewById {
    int value() default -1;
}
