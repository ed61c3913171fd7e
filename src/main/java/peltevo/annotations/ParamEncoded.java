/*
 * Runtime parameter annotation with two optional strings: value defaults to empty and encoding to
 * "binary", so a bare @ParamEncoded has both.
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
public @interface ParamEncoded {
	String value() default "";
	String encoding() default "binary";
}
