/*
 * Forwards the checked state of the noise removal switch in the audio panel's popup to
 * AudioPanel.onNoiseToggle, which passes it to the panel's listener.
 */
package com.taltalia.myeditor.editorx.board.audio.base;

import android.widget.CompoundButton;

class AudioBoardCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final AudioPanel audioBoard;

    public AudioBoardCheckListener(AudioPanel audioBoard) {
        this.audioBoard = audioBoard;
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        audioBoard.onNoiseToggle(compoundButton, isChecked);
    }
}
