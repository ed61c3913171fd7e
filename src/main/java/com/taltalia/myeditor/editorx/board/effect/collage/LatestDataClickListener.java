package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.taltalia.myeditor.templatex.latest.LatestData;

/**
 * Binds one LatestData item to a click; the owner handles it with the item and the clicked view.
 */
class LatestDataClickListener implements View.OnClickListener {
    private final RlvPhotoLatestView$1 owner;
    private final LatestData item;

    public LatestDataClickListener(RlvPhotoLatestView$1 owner, LatestData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        RlvPhotoLatestView$1.access$6100(owner, item, view);
    }
}
