package com.taltalia.myeditor.template.utils;

/**
 * The "opened template" marks (template.util.TemplateOpenUtils) under the name these callers import.
 */
public class TemplateOpenUtils extends com.taltalia.myeditor.template.util.TemplateOpenUtils {

    private TemplateOpenUtils() {
    }
}
