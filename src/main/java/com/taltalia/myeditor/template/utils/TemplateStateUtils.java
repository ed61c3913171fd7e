package com.taltalia.myeditor.template.utils;

/**
 * The template state helpers (template.util.TemplateStateUtils) under the name these callers import.
 */
public class TemplateStateUtils extends com.taltalia.myeditor.template.util.TemplateStateUtils {

    private TemplateStateUtils() {
    }
}
