/*
 * Method annotation kept at runtime for reflection: alias must be given, while fallback defaults
 * to an empty string and deprecated to false.
 */
package peltevo.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.METHOD})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface MethodDescriptor {
	String alias();
	String fallback() default "";
	boolean deprecated() default false;
}
