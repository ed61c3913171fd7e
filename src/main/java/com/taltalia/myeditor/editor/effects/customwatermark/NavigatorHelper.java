package com.taltalia.myeditor.editor.effects.customwatermark;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.common.MSize;

/**
 * A custom watermark as the project keeps it: the box (image, position and size in pixels of the
 * preview surface) with the stream and surface sizes it was placed on, so it can be mapped onto the
 * exported video. Saved as JSON (WatermarkUtils); two are equal when image and box are.
 */
public class NavigatorHelper {
    public ScaleRotateViewState scaleRotateViewState;
    public MSize streamSize;
    public MSize surfaceSize;

    public NavigatorHelper(ScaleRotateViewState scaleRotateViewState, MSize streamSize, MSize surfaceSize) {
        this.scaleRotateViewState = scaleRotateViewState;
        this.streamSize = streamSize;
        this.surfaceSize = surfaceSize;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof NavigatorHelper)) {
            return false;
        }
        ScaleRotateViewState other = ((NavigatorHelper) o).scaleRotateViewState;
        if (scaleRotateViewState == null || other == null) {
            return scaleRotateViewState == other;
        }
        String path = scaleRotateViewState.mStylePath;
        if (path == null ? other.mStylePath != null : !path.equals(other.mStylePath)) {
            return false;
        }
        EffectPosInfo pos = scaleRotateViewState.mEffectPosInfo;
        return pos == null ? other.mEffectPosInfo == null : pos.isPosEqual(other.mEffectPosInfo);
    }

    @Override
    public int hashCode() {
        return scaleRotateViewState == null || scaleRotateViewState.mStylePath == null
                ? 0 : scaleRotateViewState.mStylePath.hashCode();
    }
}
