package com.taltalia.myeditor.sdk.display;

import com.taltalia.mobile.engine.model.export.VideoExportParamsModel;

/**
 * The per-project watermark flag kept after an export ("water_mark" + project path in the app
 * preferences): 0 = exported without watermark, a positive value = exported with one (1 the
 * regular mark, 2 the internal-build mark), -1 = nothing stored yet.
 */
public final class PositionData {
    public static final long WATERMARK_UNKNOWN = -1L;
    public static final long WATERMARK_NONE = 0L;
    public static final long WATERMARK_REGULAR = 1L;
    public static final long WATERMARK_INTERNAL = 2L;

    private PositionData() {
    }

    /**
     * The stored flag says the last export carried a watermark.
     */
    public static boolean hasWatermark(long flag) {
        return flag > 0;
    }

    /**
     * A watermark is added unless the last export was made without one.
     */
    public static boolean shouldAddWaterMark(long flag) {
        return flag != WATERMARK_NONE;
    }

    /**
     * The flag to store for an export with these parameters.
     */
    public static Long calculateWatermark(VideoExportParamsModel params, String locale, boolean internalBuild) {
        if (params == null || !params.bShowWaterMark) {
            return WATERMARK_NONE;
        }
        return internalBuild ? WATERMARK_INTERNAL : WATERMARK_REGULAR;
    }
}
