/* Stand-in for the Hujiang permission aspect library (com.hujiang.permissiondispatcher, not served
   by any registry): the annotation marking a method that needs runtime permissions. No aspect
   weaves it here, so the method simply runs. */
package com.hujiang.permissiondispatcher;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface NeedPermission {
    String[] permissions();
}
