/*
 * Parameter annotation readable at runtime; because value has no default, each use must supply it,
 * while dec stays false unless set.
 */
package peltevo.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.PARAMETER})
@Documented
public @interface ParamTransform {
	// must define element name: value
	String value();

	boolean dec() default false;
}
