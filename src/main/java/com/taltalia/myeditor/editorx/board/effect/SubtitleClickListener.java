/*
 * Forwards a click on the subtitle item, bound through ClickBinder in EffectBoard2, to
 * EffectBoard2.onSubtitleClick after casting the clicked object to a View.
 */
package com.taltalia.myeditor.editorx.board.effect;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class SubtitleClickListener implements ClickBinder.ClickCallback {
    private final EffectBoard2 effectBoard;

    public SubtitleClickListener(EffectBoard2 effectBoard) {
        this.effectBoard = effectBoard;
    }

    @Override
    public void onClick(Object view) {

        effectBoard.onSubtitleClick((View) view);
    }
}
