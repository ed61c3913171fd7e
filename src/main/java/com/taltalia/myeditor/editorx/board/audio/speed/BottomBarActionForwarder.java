/*
 * Adapts the bottom bar's click listener to the speed view. Every action click goes to the view's
 * onConfirmClick, whichever view was clicked.
 */
package com.taltalia.myeditor.editorx.board.audio.speed;

import android.view.View;

import com.taltalia.myeditor.editorx.board.clip.widget.BaseActionBottomBar;

class BottomBarActionForwarder implements BaseActionBottomBar.ActionClickListener {
    private final AudioMagicSpeedView speedView;

    public BottomBarActionForwarder(AudioMagicSpeedView speedView) {
        this.speedView = speedView;
    }

    @Override
    public void onActionClick(View v) {
        speedView.onConfirmClick(v);
    }
}
