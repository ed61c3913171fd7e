/*
 * Declares one method that yields a Bitmap for an ImageView and an int index.
 */
package com.taltalia.myeditor.editor.preview.adapter;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ThumbnailLoader {
    Bitmap loadThumbnail(ImageView imageView, int index);
}
