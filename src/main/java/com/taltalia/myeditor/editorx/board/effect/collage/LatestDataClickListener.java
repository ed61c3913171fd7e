/*
 * Click listener bound to one LatestData item: a click hands that item and the clicked view to the
 * owning PhotoClickHost's onPhotoClick.
 */
package com.taltalia.myeditor.editorx.board.effect.collage;

import android.view.View;

import com.taltalia.myeditor.templatex.latest.LatestData;

class LatestDataClickListener implements View.OnClickListener {
    private final PhotoClickHost owner;
    private final LatestData item;

    public LatestDataClickListener(PhotoClickHost owner, LatestData item) {
        this.owner = owner;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        owner.onPhotoClick(item, view);
    }
}
