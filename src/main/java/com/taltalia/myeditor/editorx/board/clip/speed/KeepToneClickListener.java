/*
 * Routes ClickBinder clicks on the keep-tone row or label to SpeedSubView, which inverts the
 * keep-tone checkbox and recolors its label to match.
 */
package com.taltalia.myeditor.editorx.board.clip.speed;

import android.view.View;

import com.taltalia.mobile.component.utils.click.ClickBinder;

class KeepToneClickListener implements ClickBinder.ClickCallback {

    private final SpeedSubView speedPanel;

    public KeepToneClickListener(SpeedSubView speedPanel) {
        this.speedPanel = speedPanel;
    }

    @Override
    public void onClicked(Object sender) {
        speedPanel.onKeepToneClick((View) sender);
    }
}
