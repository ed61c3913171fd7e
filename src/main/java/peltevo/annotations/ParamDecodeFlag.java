/*
 * Parameter annotation kept at runtime whose only element, the boolean dec, stays false unless a
 * use sets dec = true.
 */
package peltevo.annotations;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
@Documented
public @interface ParamDecodeFlag {
	boolean dec() default false;
}
