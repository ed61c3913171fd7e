/*
 * Forwards a click on the fx item, bound through ClickBinder in EffectBoard2, to
 * EffectBoard2.onFxClick after casting the clicked object to a View.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class FxClickListener implements ClickBinder.ClickCallback {
    private final EffectBoard2 effectBoard;

    public FxClickListener(EffectBoard2 effectBoard) {
        this.effectBoard = effectBoard;
    }

    @Override
    public void onClick(Object view) {
        effectBoard.onFxClick((View) view);
    }
}
