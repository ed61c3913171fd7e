/*
 * Method-only annotation kept in class files and at runtime, carrying an optional string value
 * whose default is the empty string.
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
public @interface MethodTag {
	String value() default "";
}
