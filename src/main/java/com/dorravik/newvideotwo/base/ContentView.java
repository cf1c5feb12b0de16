/*
 * Annotation kept at runtime on types, holding one int value that defaults to 0.
 */
package com.dorravik.newvideotwo.base;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContentView {
	int value() default 0;
}
