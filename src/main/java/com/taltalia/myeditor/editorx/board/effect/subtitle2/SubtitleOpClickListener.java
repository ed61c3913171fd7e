/*
 * Forwards each click on its view to SubtitleOpView2.onApplyClick with the tapped view.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import android.view.View;

class SubtitleOpClickListener implements View.OnClickListener {
    private final SubtitleOpView2 opView;

    public SubtitleOpClickListener(SubtitleOpView2 opView) {
        this.opView = opView;
    }

    @Override
    public void onClick(View view) {
        opView.onApplyClick(view);
    }
}
