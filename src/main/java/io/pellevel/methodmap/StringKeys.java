/*
 * Marks a method with the string keys it is mapped under.
 */
package io.pellevel.methodmap;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Runtime retention lets Method.getAnnotation see it while the map is built.
 */
@Retention(RetentionPolicy.RUNTIME)
public @interface StringKeys {

	public String[] value() default {};
}
