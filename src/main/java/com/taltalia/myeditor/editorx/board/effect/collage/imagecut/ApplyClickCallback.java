/*
 * ClickBinder callback that casts the clicked object to a View and forwards it to the
 * ImageCutBoard's onPrecisionClick, so the object must be a View.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.imagecut;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class ApplyClickCallback implements ClickBinder.ClickCallback {
    private final ImageCutBoard target;

    public ApplyClickCallback(ImageCutBoard target) {
        this.target = target;
    }

    @Override
    public void onClick(Object view) {
        target.onPrecisionClick((View) view);
    }
}
