/*
 * Forwards a click on the collage item, bound through ClickBinder in EffectBoard2, to
 * EffectBoard2.onCollageClick after casting the clicked object to a View.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class CollageClickListener implements ClickBinder.ClickCallback {
    private final EffectBoard2 effectBoard;

    public CollageClickListener(EffectBoard2 effectBoard) {
        this.effectBoard = effectBoard;
    }

    @Override
    public void onClick(Object view) {

        effectBoard.onCollageClick((View) view);
    }
}
