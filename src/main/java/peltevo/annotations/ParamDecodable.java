/*
 * Runtime parameter annotation: naming the required element value lets it be given unnamed, e.g.
 * @ParamDecodable("x"), while dec defaults to false.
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
public @interface ParamDecodable {
	// must define element name: value
	String value();

	boolean dec() default false;
}
