/* Stand-in for the UC web kernel's marker annotation (not served by any registry): marks a class
   that belongs to the kernel's public interface. It carries no value. */
package com.uc.webview.export.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE})
public @interface Interface {
}
