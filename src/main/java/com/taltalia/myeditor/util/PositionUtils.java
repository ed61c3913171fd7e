package com.taltalia.myeditor.util;

/**
 * The same position texts as {@link com.taltalia.myeditor.stats.PositionUtils}, under the package
 * name the school's event logger imports.
 */
public final class PositionUtils extends com.taltalia.myeditor.stats.PositionUtils {

    private PositionUtils() {
    }
}
