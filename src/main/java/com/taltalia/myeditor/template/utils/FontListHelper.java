package com.taltalia.myeditor.template.utils;

/**
 * The font file helpers (template.font.FontListHelper) under the name these callers import.
 */
public class FontListHelper extends com.taltalia.myeditor.template.font.FontListHelper {

    private FontListHelper() {
    }
}
