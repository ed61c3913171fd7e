/*
 * Forwards a click on the panel's cancel view to RatioSubPanel.onCancelClicked, passing the
 * clicked view through.
 */
package com.taltalia.myeditor.editorx.board.clip.ratio;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
    private final RatioSubPanel panel;

    public CancelClickListener(RatioSubPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onClick(View v) {
        this.panel.onCancelClicked(v);
    }
}
