/*
 * Adapts a ClickBinder callback for the all-clips label and row, casting the sender to View so
 * SpeedSubView can flip the all-clips checkbox.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class AllClipChooseListener implements ClickBinder.ClickCallback {

    private final SpeedSubView speedPanel;

    public AllClipChooseListener(SpeedSubView speedPanel) {
        this.speedPanel = speedPanel;
    }

    @Override
    public void onClicked(Object sender) {
        speedPanel.onAllClipChooseClick((View) sender);
    }
}
