/*
 * Passes state changes of the all-clips checkbox to PicDurationView.onAllClipChecked, which stores
 * the flag and restyles the label; the view's own setChecked calls fire it too.
 */
package com.taltalia.myeditor.editorx.board.clip.picduration;

import android.widget.CompoundButton;

final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final PicDurationView boardView;

    public CheckChangeListener(PicDurationView boardView) {
        this.boardView = boardView;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        boardView.onAllClipChecked(compoundButton, isChecked);
    }
}
