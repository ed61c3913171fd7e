package com.taltalia.myeditor.template.utils;

/**
 * The media type helpers (template.util.MediaTypeUtils) under the name these callers import.
 */
public class MediaTypeUtils extends com.taltalia.myeditor.template.util.MediaTypeUtils {

    private MediaTypeUtils() {
    }
}
