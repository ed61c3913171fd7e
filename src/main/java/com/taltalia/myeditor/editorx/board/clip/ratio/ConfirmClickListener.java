/*
 * Forwards a click on the panel's confirm view to RatioSubPanel.onConfirmClicked, passing the
 * clicked view through.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {
    private final RatioSubPanel panel;

    public ConfirmClickListener(RatioSubPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        this.panel.onConfirmClicked(v);
    }
}
