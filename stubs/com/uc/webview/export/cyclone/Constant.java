/* Stand-in for the UC web kernel's marker annotation (not served by any registry): marks a class
   whose members the kernel keeps as they are. It carries no value. */
package com.uc.webview.export.cyclone;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Constant {
}
