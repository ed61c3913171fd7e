package com.weldelix.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to Feature data structure.
 */
@Target({ElementType.FIELD, ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface Feature {

    /**
     * Name for feature annotation.
     */
    String name() default "";

    /**
     * Whether the feature is experimental.
     */
    boolean experimental() default false;

    /**
     * Whether the feature is hidden.
     */
    boolean hidden() default false;

    /**
     * Whether the feature is enabled.
     */
    boolean enabled() default true;

    /**
     * Whether the feature is internal.
     */
    boolean internal() default false;

    /**
     * Description for annotation feature.
     */
    String description() default "";

}
