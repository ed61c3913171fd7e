package com.taltalia.myeditor.position;

/**
 * The same position texts as {@link com.taltalia.myeditor.stats.PositionUtils}, under the package
 * name the course list imports.
 */
public final class PositionUtils extends com.taltalia.myeditor.stats.PositionUtils {

    private PositionUtils() {
    }
}
