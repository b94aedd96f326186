/*
 * Annotation kept at runtime, usable on fields and types, holding an optional response description
 * that defaults to an empty string.
 */
package com.mm.apidoc;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.FIELD, ElementType.TYPE })
public @interface ApiResponseDoc {
	String value() default "";
}
