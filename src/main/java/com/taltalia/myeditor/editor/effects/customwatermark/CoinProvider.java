package com.taltalia.myeditor.editor.effects.customwatermark;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.common.MSize;

/**
 * Where a newly added custom watermark goes: the bottom-right corner of the preview surface, a
 * quarter of its width wide (the image's aspect kept), 1/20 of the surface away from the edges.
 */
final class CoinProvider {
    private CoinProvider() {
    }

    static EffectPosInfo computePosInfo(ScaleRotateViewState state, MSize surfaceSize) {
        EffectPosInfo pos = state == null || state.mEffectPosInfo == null
                ? new EffectPosInfo() : new EffectPosInfo(state.mEffectPosInfo);
        if (surfaceSize == null || surfaceSize.width <= 0 || surfaceSize.height <= 0) {
            return pos;
        }
        float aspect = pos.width > 0 && pos.height > 0 ? pos.width / pos.height : 1f;
        float width = surfaceSize.width / 4f;
        float height = width / aspect;
        if (height > surfaceSize.height / 2f) {
            height = surfaceSize.height / 2f;
            width = height * aspect;
        }
        float marginX = surfaceSize.width / 20f;
        float marginY = surfaceSize.height / 20f;
        pos.width = width;
        pos.height = height;
        pos.centerPosX = surfaceSize.width - marginX - width / 2;
        pos.centerPosY = surfaceSize.height - marginY - height / 2;
        pos.degree = 0;
        return pos;
    }
}
