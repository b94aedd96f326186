/*
 * Runtime annotation on a field or getter; action chooses its behaviour and defaults to EXCEPTION.
 */
package org.hibernate.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD, ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface NotFound {
  NotFoundAction action() default NotFoundAction.EXCEPTION;
}
