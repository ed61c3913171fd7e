package com.taltalia.myeditor.editor.widget.scalerotate.bitmap;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.mobile.engine.base.utils.BubbleSourceFactory;
import com.taltalia.mobile.engine.entity.VeMSize;
import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;
import com.taltalia.myeditor.common.MSize;

/**
 * Renders a bubble bitmap for a state by passing its style path and the surface size to
 * BubbleSourceFactory.
 */
public class DefaultBitmapRenderer implements BitmapRenderer {

    private MSize surfaceSize;

    public DefaultBitmapRenderer(MSize surfaceSize) {
        this.surfaceSize = surfaceSize;
    }

    @Override
    public Bitmap render(ScaleRotateViewState bubbleObj) {
        // Returns null instead of rendering when the state is missing, its style path is null or
        // empty, or no surface size was given.
        if (bubbleObj == null || TextUtils.isEmpty(bubbleObj.mStylePath)
                || surfaceSize == null) {
            return null;
        }
        // Copies the surface size into the engine's own size type, because the factory expects
        // that type.
        VeMSize s = new VeMSize(surfaceSize.width, surfaceSize.height);
        final Bitmap renderBitmap = BubbleSourceFactory.createBitmap(bubbleObj, bubbleObj.mStylePath, s);
        return renderBitmap;
    }
}
