package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

/**
 * Forwards every click, with the clicked view, to owner.handleClick.
 */
class PhotoViewClickListener implements View.OnClickListener {
    private final RlvPhotoView$2 owner;

    public PhotoViewClickListener(RlvPhotoView$2 owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View view) {
        owner.handleClick(view);
    }
}
