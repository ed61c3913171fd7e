/*
 * Forwards clicks on both mirror buttons to ClipRatioBoard.onMirrorClick, which toggles the mirror
 * state and sends a flag toggle.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

/**
 * 镜像点击的事件处理
 *
 */
class MirrorClickListener implements View.OnClickListener {
    private final ClipRatioBoard owner;

    public MirrorClickListener(ClipRatioBoard clipRatioBoard) {
        this.owner = clipRatioBoard;
    }

    @Override
    public void onClick(View view) {
        this.owner.onMirrorClick(view);
    }
}
