/*
 * Click listener bound to one GalleryItem: each click passes that item and the clicked view to the
 * PhotoClickHost's handleClick overload that takes an item.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.taltalia.myeditor.editorx.board.effect.collage.model.GalleryItem;

class PhotoItemClickListener implements View.OnClickListener {
    private final PhotoClickHost owner;
    private final GalleryItem item;

    public PhotoItemClickListener(PhotoClickHost owner, GalleryItem item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick(item, view);
    }
}
