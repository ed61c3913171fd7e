package com.taltalia.myeditor.template.font;

/**
 * The font file helpers (template.font.FontListHelper) under the name these callers import.
 */
public class FontFileUtils extends com.taltalia.myeditor.template.font.FontListHelper {

    private FontFileUtils() {
    }
}
