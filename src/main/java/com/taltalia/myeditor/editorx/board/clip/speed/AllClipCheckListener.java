/*
 * Forwards check-state changes of the all-clips checkbox to the owning SpeedSubView, which stores
 * whether a speed change applies to every clip.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import android.widget.CompoundButton;

class AllClipCheckListener implements CompoundButton.OnCheckedChangeListener {

    private final SpeedSubView speedPanel;

    public AllClipCheckListener(SpeedSubView speedPanel) {
        this.speedPanel = speedPanel;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        speedPanel.onAllClipCheckChanged(buttonView, isChecked);
    }
}
