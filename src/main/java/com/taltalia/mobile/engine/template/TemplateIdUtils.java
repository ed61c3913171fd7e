package com.taltalia.mobile.engine.template;

/**
 * Template id text, as the template store writes it (TemplateIdUtil.formatId).
 */
public class TemplateIdUtils {

    public static String toIdString(long id) {
        return TemplateIdUtil.formatId(id);
    }
}
