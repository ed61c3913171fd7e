package com.jaldeno.imapi.api;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a {@link com.jaldeno.imapi.BaseMessageTemplate} with the message content class it shows.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface TemplateTag {
    Class<? extends io.rong.imlib.model.MessageContent> messageContent();
}
