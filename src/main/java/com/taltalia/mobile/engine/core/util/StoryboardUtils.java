/*
 * Reads and writes storyboard-wide settings kept as storyboard properties under the PROP_ ids.
 * Many getters here, such as getStoryboardSize, getEngine, getTimeline and isPortrait, go through
 * getStreamSize, and all the size setters go through setStreamSize, so they share one property.
 * Length and play range come from the storyboard's duration. getStoryboardSettings and
 * applyStoryboardSettings carry a fixed set of these properties from one storyboard to another as
 * an id-to-value map.
 */
package com.taltalia.mobile.engine.core.util;

import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.entity.VeRange;

import java.util.HashMap;
import java.util.Map;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.QVideoInfo;
import xiaoying.engine.storyboard.QStoryboard;
import xiaoying.utils.QSize;

/**
 * Storyboard-wide settings kept as storyboard properties: output (stream) size, fill mode,
 * theme and cover time; and the facts read from them (length, play range, orientation).
 */
public class StoryboardUtils {
    public static final int PROP_STREAM_SIZE = 16390;
    public static final int PROP_FILL_MODE = 16391;
    public static final int PROP_THEME_ID = 16392;
    public static final int PROP_COVER_TIME = 16393;
    public static final int PROP_FPS = 16394;

    public static VeMSize getStreamSize(QStoryboard storyboard) {
        // A null storyboard, or a property that is unset or not a QSize, gives null, so callers
        // must check the result.
        Object v = storyboard == null ? null : storyboard.getProperty(PROP_STREAM_SIZE);
        if (v instanceof QSize) {
            return new VeMSize(((QSize) v).mWidth, ((QSize) v).mHeight);
        }
        return null;
    }

    public static void setStreamSize(QStoryboard storyboard, VeMSize size) {
        // A null storyboard or size does nothing, and any size already set is kept.
        if (storyboard != null && size != null) {
            storyboard.setProperty(PROP_STREAM_SIZE, new QSize(size.width, size.height));
        }
    }

    public static VeMSize getStoryboardSize(QStoryboard storyboard) {
        return getStreamSize(storyboard);
    }

    public static void setStoryboardSize(QStoryboard storyboard, VeMSize size) {
        setStreamSize(storyboard, size);
    }

    public static void setOutputSize(QStoryboard storyboard, VeMSize size) {
        setStreamSize(storyboard, size);
    }

    public static void applySize(QStoryboard storyboard, VeMSize size) {
        setStreamSize(storyboard, size);
    }

    /** The canvas size the theme texts are laid out on: the stream size. */
    public static VeMSize getEngine(QStoryboard storyboard) {
        return getStreamSize(storyboard);
    }

    /** The stream size the effect edits place their effects on (same as getEngine). */
    public static VeMSize getTimeline(QStoryboard storyboard) {
        return getStreamSize(storyboard);
    }

    public static VeMSize getStoryboardInfo(QStoryboard storyboard) {
        return getStreamSize(storyboard);
    }

    public static VeMSize getEngineHandle(QStoryboard storyboard) {
        return getStreamSize(storyboard);
    }

    public static boolean supportsSize(QStoryboard storyboard, VeMSize size) {
        // Only the size is checked, not the storyboard argument. Both sides must lie in 1..4096,
        // so 4096x2160 passes and 4097x1 fails.
        return size != null && size.width > 0 && size.height > 0 && size.width <= 4096 && size.height <= 4096;
    }

    public static void setFillMode(QStoryboard storyboard, boolean fill) {
        if (storyboard != null) {
            storyboard.setProperty(PROP_FILL_MODE, fill);
        }
    }

    public static boolean isPortrait(QStoryboard storyboard) {
        VeMSize s = getStreamSize(storyboard);
        // A square size or an unset size counts as not portrait, while 1080x1920 counts as
        // portrait.
        return s != null && s.height > s.width;
    }

    public static long getStoryboardLength(QStoryboard storyboard) {
        return storyboard == null ? 0 : storyboard.getDuration();
    }

    public static VeRange getPlayRange(QStoryboard storyboard) {
        // The range always starts at 0 and spans the whole duration; a null storyboard gives (0,
        // 0).
        return new VeRange(0, storyboard == null ? 0 : storyboard.getDuration());
    }

    public static int getCoverTime(QStoryboard storyboard) {
        Object v = storyboard == null ? null : storyboard.getProperty(PROP_COVER_TIME);
        // An unset or non-Integer property reads as 0.
        return v instanceof Integer ? (Integer) v : 0;
    }

    /** Size of the output as media info (3 width, 4 height, 11 length). */
    public static QVideoInfo getVideoInfo(QStoryboard storyboard) {
        QVideoInfo info = new QVideoInfo();
        VeMSize s = getStreamSize(storyboard);
        // Without a stream size, only the duration is filled in.
        if (s != null) {
            info.set(QVideoInfo.WIDTH, s.width);
            info.set(QVideoInfo.HEIGHT, s.height);
        }
        info.set(QVideoInfo.DURATION, storyboard == null ? 0 : storyboard.getDuration());
        return info;
    }

    /** Records the theme to apply; the theme applier reads it back. */
    public static void prepareTheme(QStoryboard storyboard, long themeId) {
        if (storyboard != null) {
            // The theme id is written both as a property and through setThemeId.
            // getStoryboardSettings does not carry PROP_THEME_ID over.
            storyboard.setProperty(PROP_THEME_ID, themeId);
            storyboard.setThemeId(themeId);
        }
    }

    /** The settings one storyboard hands to another (size, fill mode, cover time, fps). */
    public static Map<Integer, Object> getStoryboardSettings(QStoryboard storyboard) {
        Map<Integer, Object> map = new HashMap<>();
        if (storyboard != null) {
            // Unset properties are left out of the map, so applying it never writes null over a
            // target's value.
            for (int id : new int[]{PROP_STREAM_SIZE, PROP_FILL_MODE, PROP_COVER_TIME, PROP_FPS}) {
                Object v = storyboard.getProperty(id);
                if (v != null) {
                    map.put(id, v);
                }
            }
        }
        return map;
    }

    public static void applyStoryboardSettings(QStoryboard storyboard, Map<Integer, Object> settings) {
        if (storyboard == null || settings == null) {
            return;
        }
        for (Map.Entry<Integer, Object> e : settings.entrySet()) {
            // Each entry overwrites the target's property; properties missing from the map keep
            // their current values.
            storyboard.setProperty(e.getKey(), e.getValue());
        }
    }
}
