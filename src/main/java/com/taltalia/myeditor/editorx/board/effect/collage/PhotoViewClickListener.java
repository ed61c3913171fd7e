/*
 * Click listener carrying no item: a click passes only the clicked view to the PhotoClickHost's
 * handleClick.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

class PhotoViewClickListener implements View.OnClickListener {
    private final PhotoClickHost owner;

    public PhotoViewClickListener(PhotoClickHost owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick(view);
    }
}
