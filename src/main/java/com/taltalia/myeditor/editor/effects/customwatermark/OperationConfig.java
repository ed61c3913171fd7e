package com.taltalia.myeditor.editor.effects.customwatermark;

import android.graphics.BitmapFactory;

import com.taltalia.mobile.engine.model.effect.EffectPosInfo;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.common.MSize;
import com.taltalia.myeditor.editor.base.EditorHost;
import com.taltalia.myeditor.editor.player.controller.PlayerController;
import com.taltalia.myeditor.sdk.model.editor.ProjectItem;

/**
 * The editor of the custom-watermark panel (CustomWaterMarkOperationView): the editor screen's
 * state (EditorHost) plus the watermark's box states, built from an image file. Box positions and
 * sizes are pixels of the preview surface.
 */
public class OperationConfig extends EditorHost {

    /** The project being edited (null before the editor is ready). */
    public ProjectItem getCurrentProject() {
        try {
            return getProjectItem();
        } catch (NullPointerException e) {
            return null;
        }
    }

    public PlayerController getPlayer() {
        return playerController;
    }

    /**
     * A box for a new watermark image: the image's own size (scaled down to fit the surface), in
     * the surface's centre. oldState's other settings (template flags) are carried over.
     */
    public ScaleRotateViewState createWatermarkState(String filePath, ScaleRotateViewState oldState) {
        ScaleRotateViewState state = copyOf(oldState);
        state.mStylePath = filePath;
        MSize surface = getSurfaceSizeOrNull();
        EffectPosInfo pos = new EffectPosInfo();
        int[] size = imageSize(filePath);
        float width = size[0];
        float height = size[1];
        if (surface != null && surface.width > 0 && surface.height > 0) {
            float fit = Math.min(1f, Math.min(surface.width / Math.max(width, 1f), surface.height / Math.max(height, 1f)));
            width *= fit;
            height *= fit;
            pos.centerPosX = surface.width / 2f;
            pos.centerPosY = surface.height / 2f;
        }
        pos.width = width;
        pos.height = height;
        state.mEffectPosInfo = pos;
        return state;
    }

    /**
     * The current box with another image: position and rotation kept, the size the new image's
     * own (the panel then keeps the old area with the new aspect).
     */
    public ScaleRotateViewState createReplaceState(String filePath, ScaleRotateViewState currentState) {
        if (currentState == null) {
            return createWatermarkState(filePath, null);
        }
        ScaleRotateViewState state = copyOf(currentState);
        state.mStylePath = filePath;
        EffectPosInfo pos = new EffectPosInfo(currentState.mEffectPosInfo);
        int[] size = imageSize(filePath);
        pos.width = size[0];
        pos.height = size[1];
        state.mEffectPosInfo = pos;
        return state;
    }

    private MSize getSurfaceSizeOrNull() {
        try {
            return getSurfaceSize();
        } catch (NullPointerException e) {
            return null;
        }
    }

    private static ScaleRotateViewState copyOf(ScaleRotateViewState oldState) {
        ScaleRotateViewState state = new ScaleRotateViewState();
        if (oldState != null) {
            state.isDftTemplate = oldState.isDftTemplate;
            state.isSupportAnim = oldState.isSupportAnim;
            state.bNeedTranslate = oldState.bNeedTranslate;
            state.mMinDuration = oldState.mMinDuration;
        }
        return state;
    }

    /** The image's width and height in pixels (0, 0 when it cannot be read). */
    private static int[] imageSize(String filePath) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, options);
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }
}
