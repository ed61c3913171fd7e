/*
 * ClickBinder callback that casts the clicked object to a View and forwards it to the
 * ImageCutBoard's onColorClick, so the object must be a View.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.imagecut;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ModeClickCallback implements ClickBinder.ClickCallback {
    private final ImageCutBoard target;

    public ModeClickCallback(ImageCutBoard target) {
        this.target = target;
    }

    @Override
    public void onClick(Object view) {
        target.onColorClick((View) view);
    }
}
