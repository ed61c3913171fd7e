/*
 * Sends clicks on the title bar's confirm view to PicDurationView.onConfirmClick, which asks the
 * owner to finish the edit; the clicked object is cast to View.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

final class ConfirmClickListener implements ClickBinder.ClickCallback {
    private final PicDurationView boardView;

    public ConfirmClickListener(PicDurationView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onViewClick(Object view) {
        boardView.onConfirmClick((View) view);
    }
}
