/*
 * Defines an annotation for classes only, kept at runtime, with a boolean value that is true when
 * omitted.
 */
package org.hibernate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface DynamicUpdate {
  boolean value() default true;
}
