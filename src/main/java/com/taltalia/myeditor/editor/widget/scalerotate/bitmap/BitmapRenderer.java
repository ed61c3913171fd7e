/*
 * Turns a scale-rotate view state into a bitmap, and may fail with an IOException.
 */
package com.taltalia.myeditor.editor.widget.scalerotate.bitmap;

import android.graphics.Bitmap;

import com.taltalia.mobile.engine.model.effect.ScaleRotateViewState;

import java.io.IOException;

public interface BitmapRenderer {
    Bitmap render(ScaleRotateViewState state) throws IOException;
}
