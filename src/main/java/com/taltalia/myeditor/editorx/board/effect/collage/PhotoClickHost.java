package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.collage.model.GalleryItem;
import com.taltalia.myeditor.templatex.latest.LatestData;

/**
 * The photo lists' click handling that the click listener classes of this package hand on to:
 * RlvPhotoView's adapter (a gallery item with the clicked view; the gallery button) and
 * RlvPhotoLatestView's adapter (a latest item with the clicked view).
 */
interface PhotoClickHost {

    default void handleClick(GalleryItem item, View view) {
    }

    default void handleClick(View view) {
    }

    default void onPhotoClick(LatestData item, View view) {
    }
}
