/*
 * Runtime parameter annotation whose only element, encoding, defaults to "binary"; not being named
 * value, it must be written encoding = "...".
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
public @interface ParamEncoding {
	String encoding() default "binary";
}
