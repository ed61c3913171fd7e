/*
 * Forwards a ClickBinder click on one of the alignment images to MoreView.onAlignClick, casting
 * the clicked object back to a View.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.more;

import android.view.View;

import com.galtafen.framework.timer.ClickBinder;

class AlignClickListener implements ClickBinder.ClickCallback {
    private final MoreView moreView;

    public AlignClickListener(MoreView moreView) {
        this.moreView = moreView;
    }

    @Override
    public void onClick(Object view) {
        moreView.onAlignClick((View) view);
    }
}
