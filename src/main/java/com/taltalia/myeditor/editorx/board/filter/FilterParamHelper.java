package com.taltalia.myeditor.editorx.board.filter;

import com.taltalia.mobile.engine.model.effect.EffectPropData;

/**
 * Reads a clip's adjust params (the ten engine values the adjust panel edits, 0..100, in the
 * order of FilterAdjustController: brightness ... fade) so they can be compared with the
 * untouched values.
 */
public final class FilterParamHelper {

    /** Engine values of an untouched clip: 50 for the first nine params, 0 for fade. */
    public static final int[] DEFAULT_PARAMS = FilterAdjustController.DEFAULT_PROGRESS.clone();

    private FilterParamHelper() {
    }

    /**
     * The ten panel values of the given params. A missing or null slot counts as its default
     * value, and slots past the tenth are not part of the panel and are not read.
     */
    public static int[] normalize(EffectPropData[] params) {
        int[] values = DEFAULT_PARAMS.clone();
        if (params == null) {
            return values;
        }
        for (int i = 0; i < values.length && i < params.length; i++) {
            if (params[i] != null) {
                values[i] = params[i].mValue;
            }
        }
        return values;
    }
}
